/*
 * Hosts the main editing workspace: a two-page pager where page 0 is an EditFragment and page 1 a
 * PreviewFragment, both held by the child fragment manager. initView sets things up in a fixed
 * order. It reads the launch arguments into the inherited state fields, queues the layout runnable
 * and runs the base setup. It then installs the toolbar and its navigation listener, and finally
 * attaches the pager adapter and page listener. Toolbar menu items switch pages, hiding the soft
 * keyboard before preview. While the fragment is attached, the host BaseActivity can route back
 * presses to onBackIntercepted, which posts EventBus events reporting that editing ended.
 */
package cn.lantatra.libv.View;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import b.l.a.A;

import butterknife.BindView;

import cn.lantatra.libv.ApplicationBase.BaseActivity;
import cn.lantatra.libv.R;

import markdown.editor.core.FileUtils;
import markdown.editor.core.base.BaseEditorFragment;
import markdown.editor.core.common.AppEvent;
import markdown.editor.core.common.EditorLayoutRunnable;
import markdown.editor.core.listener.EditorNavigationListener;
import markdown.editor.core.listener.EditorPageChangeListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 工作区：用ViewPager切换编辑和预览两个Fragment
 */
public class EditorMainFragment extends BaseEditorFragment implements BaseActivity.BackInterceptListener {
    /**
     * Filled in by EditorMainFragment_ViewBinding from the inflated layout and set back to null by
     * its unbind, so these three fields are usable only between those two calls.
     */
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.editor_viewpager)
    public ViewPager editorViewPager;

    @BindView(R.id.edit)
    public LinearLayout ll;

    /**
     * Supplies exactly two pages; getItem builds a fresh fragment on every call, and any position
     * other than 0 yields a preview page.
     */
    private class EditorPagerAdapter extends A {
        public EditorPagerAdapter(FragmentManager fm) {
            super(fm, 0);
        }

        //获取fragment实例
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                //这里是编辑fragment类
                return new EditFragment();
            } else {
                //这里是预览fragment类
                return new PreviewFragment();
            }
        }

        //本Fragment需要滑动切换的页面数(编辑和预览两个)
        @Override
        public int getCount() {
            // Fixes the valid positions at 0 and 1, the two indexes onOptionsItemSelected switches
            // between.
            return 2;
        }
    }

    /**
     * 寻呼机适配器和寻呼机
     */
    public void setupViewPager() {
        // The child fragment manager nests both pages under this fragment, so their lifecycle
        // follows this fragment's.
        EditorPagerAdapter adapter = new EditorPagerAdapter(getChildFragmentManager());
        editorViewPager.setAdapter(adapter);
    }

    /**
     * 内部寻呼机页面监听
     */
    public void setupPageListener() {
        // The listener receives this fragment and is called whenever the visible page changes.
        editorViewPager.addOnPageChangeListener(new EditorPageChangeListener(this));
    }

    /**
     * 加载初始参数
     */
    public void loadArguments() {
        //获取arguments参数包，加载相关状态信息，和这次要打开的文件内容
        Bundle bundle = getArguments();
        //如果包不是空
        if (bundle != null) {
            //是从文件转换截获的吗
            fromFile = bundle.getBoolean("FROM_FILE");
            //是从内存string截获的吗
            fromString = bundle.getBoolean("FROM_STRING");
            //是从数据库截获的吗
            fromDatabase = bundle.getBoolean("FROM_DATABASE");
            //若是从file中转换
            if (fromFile) {
                saved = bundle.getBoolean("SAVED");
                fileName = bundle.getString("FILE_NAME");
                filePath = bundle.getString("FILE_PATH");

                //读文件
                if (filePath != null) {
                    // Content is read only when a path was given; with FILE_PATH absent, content
                    // keeps its previous value.
                    content = FileUtils.readContent(filePath, true);
                }
                //若是从内存导入
            } else if (fromString) {
                // Reached only when FROM_FILE is false, so FROM_FILE wins over FROM_STRING and
                // FROM_DATABASE; this branch sets content only and leaves saved and fileName as
                // they were, and a bundle with no flag set changes nothing because getBoolean
                // returns false for missing keys.
                content = bundle.getString("CONTENT");
                //若是从数据库
            } else if (fromDatabase) {
                saved = bundle.getBoolean("SAVED");
                fileName = bundle.getString("FILE_NAME");
                content = bundle.getString("CONTENT");
                // The ID arrives as a string and is parsed here, e.g. "42" gives 42; a missing or
                // non-numeric value makes Integer.parseInt throw NumberFormatException.
                id = Integer.parseInt(bundle.getString("ID"));
            }
        }
    }

    /**
     * 初始化界面
     */
    @Override
    public void initView() {
        //加载初始参数
        this.loadArguments();
        // 编辑区域布局完成后运行
        ll.post(new EditorLayoutRunnable(getArguments(), ll, activity));
        // 父类初始化
        super.initView();
        // 标题置空
        toolbar.setTitle("");
        //将工具条设为新的actionbar
        activity.setSupportActionBar(toolbar);
        //设定toolbar
        activity.l().d(true);
        //给导航按钮设置点击事件
        if (toolbar != null) {
            // Navigation clicks go to EditorNavigationListener, which receives this fragment; the
            // listener is attached after setSupportActionBar has installed the toolbar.
            toolbar.setNavigationOnClickListener(new EditorNavigationListener(this));
        }
        // 指示此Fragment接收onCreateOptionsMenu(Menu, MenuInflater)调用以显示选项菜单
        setHasOptionsMenu(true);
        // 开启寻呼机
        setupViewPager();
        // 内部寻呼机页面监听
        setupPageListener();
    }

    /**
     * 返回键的拦截处理
     */
    @Override
    public void onBackIntercepted() {
        // 获取宿主活动的Fragment管理器
        FragmentManager fragmentManager = this.getActivity().h();
        // 退栈
        fragmentManager.e();
        // 如果源于文件
        if (fromFile) {
            // 文件刷新
            EventBus.getDefault().post(new AppEvent("FileUpdate"));
        }
        // 编辑完成类事件
        EventBus.getDefault().post(new AppEvent("EditFinish"));
    }

    /**
     * 当此Fragment首先附加在其上时调用宿主Activity
     *
     * @param activity 宿主活动的Context
     */
    @Override
    public void onAttach(Context activity) {
        // After super.onAttach the host is available; it must be a BaseActivity or the casts throw
        // ClassCastException. Registering this fragment with interception on lets the host route
        // back presses to onBackIntercepted.
        super.onAttach(activity);
        // 将”返回拦截“监听器置为Fragment本对象，并启用拦截
        ((BaseActivity) getActivity()).setBackListener(this);
        ((BaseActivity) getActivity()).setBackInterceptEnabled(true);
    }

    /**
     * 当此Fragment从宿主Activity分离时调用
     */
    @Override
    public void onDetach() {
        // Clears the listener and turns interception off, so back presses are no longer routed to
        // this fragment once it is detached.
        super.onDetach();
        // 清除监听器，并停用拦截
        ((BaseActivity) getActivity()).setBackListener(null);
        ((BaseActivity) getActivity()).setBackInterceptEnabled(false);
    }

    /**
     * 从此Fragment在选择选项菜单项时调用，可根据选择的item来处理
     *
     * @param item 菜单项item
     * @return 结果，当前始终false
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 宿主活动
        final AppCompatActivity activity = this.activity;

        // Only the preview and edit items are handled; any other id falls through to return false.
        switch (item.getItemId()) {
            // 预览
            case R.id.preview:
                // 如果有键盘开启中,关闭它
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when the service exists and some view holds focus,
                // since the window token comes from that focused view.
                if (imm != null) {
                    View view = activity.getCurrentFocus();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                // 寻呼机切页面index，进入预览页面
                editorViewPager.setCurrentItem(1, true);
                break;
            // 编辑
            case R.id.edit:
                // 寻呼机切页面index，编辑页面
                editorViewPager.setCurrentItem(0, true);
                break;
        }

        // Returning false even for handled items lets normal menu processing go on to other
        // handlers.
        return false;
    }

    // Fragment的布局id
    @Override
    public int getLayoutId() {
        // EditorShortCutsFragment uses the same layout, so both find the toolbar and
        // editor_viewpager ids in it.
        return R.layout.fragment_editor;
    }
}
