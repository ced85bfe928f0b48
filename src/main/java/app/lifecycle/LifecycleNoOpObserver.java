package app.lifecycle;

/**
 * Every callback is empty; subclasses override only the ones they need.
 */
public class LifecycleNoOpObserver implements LifecycleCallbacks {
    @Override
    public void onStart(){
    }

    @Override
    public void onStop(){
    }

    @Override
    public void onDestroy(){
    }
}
