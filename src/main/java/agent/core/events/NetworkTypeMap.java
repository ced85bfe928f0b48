package agent.core.events;

public final class NetworkTypeMap {
   // Maps a lifecycle state to its case in the activity listener
   public static final int[] ordinals = new int[((ActivityLifecycleEvent.ActivityStates) null).values.clone().length];

   static {
      try {
         // Only index 3 maps to case 1; other lifecycle states take the default branch.
         ordinals[3] = 1;
      } catch (NoSuchFieldError e) {
      }
   }
}
