    // --- to merge into WebDavTest ---
    static SettingsFragment4 openWebDavSettings() {
        SettingsFragment.PreferencesFragment screen = SettingsScreenTest.openSettings();
        SettingsScreenTest.press(screen, screen.getString(R.string.pref_add_shortcuts));
        return (SettingsFragment4) SettingsScreenTest.host.getSupportFragmentManager().findFragmentById(R.id.setting);
    }

    static String check(SettingsFragment4 page, String password, String url) throws InterruptedException {
        page.webNameInput.setText(DavServer.USER);
        page.passwordInput.setText(password);
        page.urlInput.setText(url);
        page.rootView.findViewById(R.id.btn_sync).performClick();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theWebDavPageStoresTheAccountAndAWrongPasswordGivesTheConnectionError() throws Exception {
        String url = DavServer.freshFolder();
        SettingsFragment4 page = openWebDavSettings();
        assertEquals(page.getString(R.string.msg_sync), check(page, "wrong", url));
        PreferencesStore settings = new PreferencesStore(page.parentActivity, "libvSettings");
        assertEquals("wrong", settings.getString("web_pass", ""));
        assertEquals(url, settings.getString("web_url", ""));

        ShadowToast.reset();
        DavServer.client().createDirectory(url + "Markdown/");
        assertEquals(page.getString(R.string.login_error), check(page, DavServer.PASSWORD, url));
    }
