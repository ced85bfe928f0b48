/*
 * Tracks whether the device has a network connection and dispatches a NetworkStateEvent on the
 * EventBus whenever that changes. The lazily built singleton checks the network-state permission.
 * Only when it is granted does the singleton register for connectivity broadcasts and for an
 * activity lifecycle listener, and both of these refresh the shared connected flag.
 * AgentCore.instance must already hold an appContext before getInstance is first called.
 */
package agent.core.events;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver extends BroadcastReceiver {
  public static final String TAG = ConnectivityReceiver.class.getSimpleName();
  public static ConnectivityReceiver instance;
  /**
   * For an activity that is still available, sequence minus one indexes NetworkTypeMap.ordinals.
   * Only index 3 is set there, so sequence 4 re-reads connectivity and every other value leaves
   * connected unchanged.
   */
  public final ResultListener<ActivityLifecycleEvent> activityListener = new ResultListener() {
    @Override
    public final void onResult(AgentEvent opEvent) {
      ActivityLifecycleEvent lifecycleEvent = (ActivityLifecycleEvent)opEvent;
      Activity activity = lifecycleEvent.activityRef.get();
      if(activity == null) {
        String tag = ConnectivityReceiver.TAG;
      } else {
        switch(NetworkTypeMap.ordinals[lifecycleEvent.sequence - 1]) {
          case 1:
            ConnectivityReceiver.this.connected = ConnectivityReceiver.this.isConnected(activity);
          default:
        }
      }
    }
  };
  public boolean connected;
  public boolean hasNetworkPermission = false;
  public boolean registered;

  public ConnectivityReceiver() {
    Context appContext = AgentCore.instance.appContext;
    // Result 0 is PackageManager.PERMISSION_GRANTED. Without the permission nothing is registered,
    // and connected stays true.
    this.hasNetworkPermission = appContext.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0;
    this.connected = this.isConnected(appContext);
    if(this.hasNetworkPermission) {
      // The registered flag, checked under this instance's lock, keeps the receiver and the
      // listener from being registered twice.
      synchronized(this) {
        if(!this.registered) {
          Context context = AgentCore.instance.appContext;
          this.connected = this.isConnected(context);
          context.registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
          EventBus.getInstance().register("com.flurry.android.sdk.ActivityLifecycleEvent", this.activityListener);
          this.registered = true;
        }
      }
    }

  }

  public final boolean isConnected(Context context) {
    boolean result;
    if(!this.hasNetworkPermission) {
      result = true;
    } else {
      if(context == null) {
        result = true;
      } else {
        // The active network is always read through the application context. The passed context
        // only matters for its null check.
        NetworkInfo networkInfo = ((ConnectivityManager)AgentCore.instance.appContext.getSystemService("connectivity")).getActiveNetworkInfo();

        if(networkInfo != null && networkInfo.isConnected()) {
          result = true;
        } else {
          result = false;
        }
      }
    }

    return result;
  }

  /**
   * The class-level lock ensures that concurrent first calls build and register one receiver only.
   */
  public static synchronized ConnectivityReceiver getInstance() {
    if(instance == null) {
      instance = new ConnectivityReceiver();
    }

    return instance;
  }

  // 1: no connection, 2: other network, 3: Wi-Fi, 4: mobile
  public final int getNetworkType() {
    int networkType;
    if(!this.hasNetworkPermission) {
      networkType = 1;
    } else {
      NetworkInfo networkInfo = ((ConnectivityManager)AgentCore.instance.appContext.getSystemService("connectivity")).getActiveNetworkInfo();

      if(networkInfo != null && networkInfo.isConnected()) {
        int type = networkInfo.getType();
        // Android types 0 and 2 to 5 are mobile variants, and type 1 is Wi-Fi. Every other type
        // reaches the default branch.
        switch(type) {
          case 0:
          case 2:
          case 3:
          case 4:
          case 5:
            networkType = 4;
            break;
          case 1:
            networkType = 3;
            break;
          case 6:
          case 7:
          default:
            // Any other connected type counts as another network unless it is type 8. For example,
            // type 9 yields 2.
            if(type != 8 && networkInfo.isConnected()) {
              networkType = 2;
            } else {
              networkType = 1;
            }
        }
      } else {
        networkType = 1;
      }
    }

    return networkType;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    boolean nowConnected = this.isConnected(context);
    // Only a change dispatches an event. If connected was true and the broadcast finds no active
    // network, connected becomes false and one event is sent; repeated broadcasts with the same
    // state send nothing.
    if(this.connected != nowConnected) {
      this.connected = nowConnected;
      NetworkStateEvent stateEvent = new NetworkStateEvent();
      stateEvent.connected = this.connected;
      this.getNetworkType();
      EventBus.getInstance().dispatchEvent(stateEvent);
    }

  }
}
