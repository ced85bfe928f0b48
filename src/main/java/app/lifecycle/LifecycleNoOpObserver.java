/*
 * Glide lifecycle listener whose start, stop and destroy callbacks all do nothing.
 */
package app.lifecycle;

import com.bumptech.glide.manager.LifecycleListener;

public class LifecycleNoOpObserver implements LifecycleListener {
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
