/*
 * Switches a frame layout between a MessageInfoFragment and an AddressListFragment using the top
 * radio group and a FragmentSwitcher. Views are bound in onCreateView. onViewCreated then builds
 * both child fragments, stores them under the keys "5" and "6", and creates the switcher with "5".
 * Only after that does it install the checked-change listener that calls switchTo. The top bar
 * also gets a fixed 44 dp height and a top margin equal to the status bar height.
 */
package com.obraria.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obraria.android.R;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.FragmentSwitcher;

import java.util.HashMap;

/**
 * 消息上页
 */

public class ImFragment extends Fragment implements RadioGroup.OnCheckedChangeListener
{
    /**
     * Filled by ButterKnife.bind in onCreateView and null until then, so initFragments must run
     * after it.
     */
    @BindView(R.id.rb_message)
    RadioButton rbMessage;
    @BindView(R.id.rb_addressbook)
    RadioButton rbAddressbook;
    @BindView(R.id.rg_top)
    RadioGroup rgTop;
    @BindView(R.id.fl_fragments)
    FrameLayout flFragments;
    /**
     * Host activity kept from onAttach and used to read the status bar height.
     */
    Activity activity;
    @BindView(R.id.f1_top)
    LinearLayout f1_top;
    private FragmentSwitcher fragmentSwitcher;
    /**
     * Child fragments keyed by the same strings that onCheckedChanged passes to switchTo.
     */
    private HashMap<String, Fragment> fragments = new HashMap<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_im, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragments();
    }

    private void initFragments() {
        MessageInfoFragment fragmentMessageInfo = new MessageInfoFragment();
        AddressListFragment fragmentAddressList = new AddressListFragment();

        fragments.put("5", fragmentMessageInfo);
        fragments.put("6", fragmentAddressList);

        fragmentSwitcher = new FragmentSwitcher(getActivity(), fragments, R.id.fl_fragments, "5");
        // Set only after the switcher exists, because onCheckedChanged dereferences
        // fragmentSwitcher.
        rgTop.setOnCheckedChangeListener(this);
        //顶部留出状态栏高度
        LinearLayout.LayoutParams params_top=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(getActivity(),44));
        // The status bar height in pixels goes through pxToDp and back through dpToPx before
        // becoming the margin, placing the bar just below the status bar.
        params_top.topMargin= CommonUtils.dpToPx(getActivity(),CommonUtils.pxToDp(activity,CommonUtils.getStatusBarHeight(activity)));
        Log.e("topMargin",params_top.topMargin+"");
        f1_top.setLayoutParams(params_top);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Checked ids other than the two buttons are ignored.
        switch (id) {
            case R.id.rb_message:
                fragmentSwitcher.switchTo("5");
                break;
            case R.id.rb_addressbook:
                fragmentSwitcher.switchTo("6");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("ImFragment","onResume: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
