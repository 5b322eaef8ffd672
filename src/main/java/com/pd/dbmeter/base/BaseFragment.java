/*
 * Base for the app's fragments. It inflates the layout from setLayoutId once, binds views with
 * ButterKnife, calls init, and caches the root so later onCreateView calls return the same view
 * without re-running init. It registers on the default EventBus once and unregisters in onDestroy.
 * Its navigation helpers match BaseActivity's, except that redirectTo plays no transition. Both
 * onAttach overloads lead to onAttachToContext.
 */
package com.pd.dbmeter.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pd.dbmeter.R;
import com.pd.dbmeter.bean.event.EmptyEvent;
import com.pd.dbmeter.definition.IntentKeys;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment {
    /**
     * Survives view destruction, so a fragment that is detached and reattached, as BaseTabActivity
     * does, gets its old view and state back.
     */
    protected View rootView;

    protected Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(setLayoutId(), container, false);
            // The Unbinder is stored in a protected field for subclasses; this class never calls
            // unbind.
            unbinder = ButterKnife.bind(this, rootView);
            init(rootView);
            // The guard matters because EventBus throws on a second register of the same
            // subscriber.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        return rootView;
    }

    public void redirectTo(Class<? extends Activity> activity) {
        redirectTo(activity, false);
    }

    public void redirectTo(Class<? extends Activity> activity, boolean isFinishCurrentActivity) {
        redirectTo(activity, isFinishCurrentActivity, null);
    }

    public void redirectTo(Class<? extends Activity> activity, boolean isFinishCurrentActivity, Bundle bundle) {
        Intent intent = new Intent();
        // getActivity() is null when the fragment is not attached, so these helpers may run only
        // while it is attached.
        intent.setClass(getActivity(), activity);
        if (bundle != null) {
            intent.putExtra(IntentKeys.BUNDLE, bundle);
        }
        startActivity(intent);
        if (isFinishCurrentActivity) {
            getActivity().finish();
        }
    }

    protected void redirectToForResult(Class<? extends Activity> activity, int requestCode) {
        redirectToForResult(activity, null, requestCode);
    }

    protected void redirectToForResult(Class<? extends Activity> activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), activity);
        if (bundle != null) {
            intent.putExtra(IntentKeys.BUNDLE, bundle);
        }
        startActivityForResult(intent, requestCode);

        setAnimationIn();
    }

    public void setAnimationIn() {
        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    protected void setAnimationOut() {
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Set the fragment layout
     */
    protected abstract int setLayoutId();

    /**
     * init data or something in this
     */
    protected abstract void init(View rootView);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The Activity overload calls onAttachToContext only below API 23; onAttach(Context) below
        // calls it on every level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    /**
     * Called when the fragment is attached, on every API level
     */
    protected void onAttachToContext(Context context) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EmptyEvent event){}
}
