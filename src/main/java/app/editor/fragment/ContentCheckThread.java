package app.editor.fragment;

import com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine;

public class ContentCheckThread extends Thread {
    public final SettingsFragment4 activity;
    public final String account;
    public final String password;
    public final String path;

    /**
     * Reports through messageHandler. A non-empty result from list(path) sends 4, an empty one
     * sends 5, and any exception sends 10.
     */
    @Override
    public void run() {
        super.run();
        OkHttpSardine davHandler = new OkHttpSardine();
        davHandler.setCredentials(account, password);
        try{
            if(davHandler.list(path).size() > 0){
                activity.messageHandler.sendEmptyMessage(4);
                activity.parentActivity.getSupportFragmentManager().popBackStack();
            }else{
                activity.messageHandler.sendEmptyMessage(5);
                activity.parentActivity.getSupportFragmentManager().popBackStack();
            }
        }catch (Exception e){
            // On failure the fragment manager is left untouched; only the success paths call
            // popBackStack().
            activity.messageHandler.sendEmptyMessage(10);
            e.printStackTrace();
        }

    }

    public ContentCheckThread(SettingsFragment4 activity, String account, String password, String path) {
        super();
        this.activity = activity;
        this.account = account;
        this.password = password;
        this.path = path;
    }
}
