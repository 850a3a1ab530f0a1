package fhp.hlhj.giantfold;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import fhp.hlhj.giantfold.presenter.BasePresenter;

/**
 * Base of a screen with a presenter (MVP): sets the layout of getContentId(), creates the
 * presenter, then runs initView and initListener. The presenter lets go of the view when the
 * screen is destroyed.
 */
public abstract class BaseActivity2<V, P extends BasePresenter<V>> extends AppCompatActivity {
    private P basePresenter;

    public abstract int getContentId();

    public abstract P createPresenter();

    protected void initView() {
    }

    protected void initListener() {
    }

    public void setBasePresenter(P basePresenter) {
        this.basePresenter = basePresenter;
    }

    public P getBasePresenter() {
        return basePresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentId());
        // The returned presenter is not stored here. basePresenter is set only through
        // setBasePresenter, and onDestroy detaches only that one.
        createPresenter();
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Null when setBasePresenter was never called.
        if (basePresenter != null) basePresenter.detachView();
        super.onDestroy();
    }
}
