package markdown.editor.core.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the older generation's file/help screens: inflates getLayoutId(), binds the
 * ButterKnife fields, then calls initView().
 */
public abstract class BaseFileFragment extends Fragment {
    public AppCompatActivity activity;
    public Unbinder unbinder;
    /** Extension the file screens list (FileListFragment sets it before initView). */
    public String fileExtension;
    public boolean filterByExtension;

    public abstract int getLayoutId();

    public void initView() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
    }
}
