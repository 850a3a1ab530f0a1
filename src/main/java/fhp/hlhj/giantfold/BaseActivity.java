package fhp.hlhj.giantfold;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import fhp.hlhj.giantfold.customView.LoadingDialog;

/**
 * Base of the app's screens: sets the layout of getContentId(), then runs initView, initData and
 * initListener in that order. A screen that declares @Subscribe methods is registered with
 * EventBus while it lives (sticky events reach it then, after its views are set up).
 */
public abstract class BaseActivity extends AppCompatActivity {
    private LoadingDialog loadingDialog;

    public abstract int getContentId();

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentId());
        // Created before the init methods, so subclasses can use getLoadingDialog() in them.
        loadingDialog = new LoadingDialog(this);
        initView();
        initData();
        initListener();
        // Registered after initView, so sticky events find the views ready. EventBus.register
        // throws for a class without @Subscribe methods, which is why subscribes() checks first.
        if (subscribes()) EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Screens without subscribers were never registered, hence the check.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
        super.onDestroy();
    }

    private boolean subscribes() {
        // getDeclaredMethods lists only a class's own methods, so the walk goes from the screen's
        // class up to, but not including, BaseActivity.
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) return true;
            }
        }
        return false;
    }
}
