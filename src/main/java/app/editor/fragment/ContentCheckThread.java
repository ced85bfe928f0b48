package app.editor.fragment;

import OooOO0.OooO.OooO00o.OooO0OO.OooO0O0;

public class ContentCheckThread extends Thread {
    public final SettingsFragment4 activity;
    public final String account;
    public final String password;
    public final String path;

    /**
     * Reports through messageHandler. A non-empty result from OooO0o(path) sends 4, an empty one
     * sends 5, and any exception sends 10.
     */
    @Override
    public void run() {
        super.run();
        OooO0O0 davHandler = new OooO0O0();
        davHandler.OooO00o(account, password);
        try{
            if(davHandler.OooO0o(path).size() > 0){
                activity.messageHandler.sendEmptyMessage(4);
                activity.parentActivity.getSupportFragmentManager().OoooOo0();
            }else{
                activity.messageHandler.sendEmptyMessage(5);
                activity.parentActivity.getSupportFragmentManager().OoooOo0();
            }
        }catch (Exception e){
            // On failure the fragment manager is left untouched; only the success paths call
            // OoooOo0().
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
