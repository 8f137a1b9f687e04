/*
 * Looks up the chat screen's views by resource id, stores them in the target activity's fields,
 * and releases them on unbind. The views cover the message list, the input bar with its voice,
 * emoji, more and send buttons, and the emoji and more panels inside a smooth input layout. They
 * also cover group action rows, a pull-to-refresh header and container, an empty view and a page
 * indicator. The constructor needs an inflated layout that holds every id. unbind may be called
 * once and nulls each of the thirty fields the constructor assigned.
 */
package com.obraria.android.activity;

import am.widget.smoothinputlayout.SmoothInputLayout;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraria.android.R;
import com.obraria.android.mycustom.IndicatorView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class ChatUserActivity_ViewBinding implements Unbinder {
  private ChatUserActivity target;

  /**
   * source is the root searched for each id, and target receives the views. The target reference
   * is kept only so unbind can clear it later.
   */
  public ChatUserActivity_ViewBinding(ChatUserActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the found view is not of the requested class, and
    // the message names the quoted field. A layout edit that drops or retypes any of these views
    // therefore fails at bind time rather than later when the field is used.
    target.lvChatmessage = Utils.findRequiredViewAsType(source, R.id.lv_chatmessage, "field 'lvChatmessage'", RecyclerView.class);
    target.silIbtnVoice = Utils.findRequiredViewAsType(source, R.id.sil_ibtn_voice, "field 'silIbtnVoice'", AppCompatImageButton.class);
    target.silEdtInput = Utils.findRequiredViewAsType(source, R.id.sil_edt_input, "field 'silEdtInput'", AppCompatEditText.class);
    target.silIbtnEmoji = Utils.findRequiredViewAsType(source, R.id.sil_ibtn_emoji, "field 'silIbtnEmoji'", AppCompatImageButton.class);
    target.silBtnSendVoice = Utils.findRequiredViewAsType(source, R.id.sil_btn_send_voice, "field 'silBtnSendVoice'", AppCompatButton.class);
    target.silIbtnMore = Utils.findRequiredViewAsType(source, R.id.sil_ibtn_more, "field 'silIbtnMore'", AppCompatImageButton.class);
    target.silIbtnSend = Utils.findRequiredViewAsType(source, R.id.sil_ibtn_send, "field 'silIbtnSend'", AppCompatImageButton.class);
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
    target.silLytEmoji = Utils.findRequiredViewAsType(source, R.id.sil_lyt_emoji, "field 'silLytEmoji'", LinearLayout.class);
    target.silLytMore = Utils.findRequiredViewAsType(source, R.id.sil_lyt_more, "field 'silLytMore'", LinearLayout.class);
    target.silLytPane = Utils.findRequiredViewAsType(source, R.id.sil_lyt_pane, "field 'silLytPane'", FrameLayout.class);
    // The smooth input layout is bound after its pane, emoji and more children. Order does not
    // matter here, because each call searches the whole source tree on its own.
    target.silLytContent = Utils.findRequiredViewAsType(source, R.id.sil_lyt_content, "field 'silLytContent'", SmoothInputLayout.class);
    target.llKeyMeetinginvke = Utils.findRequiredViewAsType(source, R.id.ll_key_meetinginvke, "field 'llKeyMeetinginvke'", LinearLayout.class);
    target.llKeyRemake = Utils.findRequiredViewAsType(source, R.id.ll_key_remake, "field 'llKeyRemake'", LinearLayout.class);
    target.llGroupCard = Utils.findRequiredViewAsType(source, R.id.ll_group_card, "field 'llGroupCard'", LinearLayout.class);
    target.llProjectDetail = Utils.findRequiredViewAsType(source, R.id.ll_project_detail, "field 'llProjectDetail'", LinearLayout.class);
    target.llProjectData = Utils.findRequiredViewAsType(source, R.id.ll_project_data, "field 'llProjectData'", LinearLayout.class);
    target.llProjectLog = Utils.findRequiredViewAsType(source, R.id.ll_project_log, "field 'llProjectLog'", LinearLayout.class);
    // vs_group_more and empty_view use findRequiredView with no type. Their fields accept any
    // View, and only the presence of the id is checked.
    target.vs_group_more = Utils.findRequiredView(source, R.id.vs_group_more, "field 'vs_group_more'");
    target.llOk = Utils.findRequiredViewAsType(source, R.id.ll_ok, "field 'llOk'", LinearLayout.class);
    target.llKeyPhoto = Utils.findRequiredViewAsType(source, R.id.ll_key_photo, "field 'llKeyPhoto'", LinearLayout.class);
    target.llKeyVideo = Utils.findRequiredViewAsType(source, R.id.ll_key_video, "field 'llKeyVideo'", LinearLayout.class);
    target.llOther3 = Utils.findRequiredViewAsType(source, R.id.ll_other3, "field 'llOther3'", LinearLayout.class);
    target.llOther1 = Utils.findRequiredViewAsType(source, R.id.ll_other1, "field 'llOther1'", LinearLayout.class);
    target.llOther2 = Utils.findRequiredViewAsType(source, R.id.ll_other2, "field 'llOther2'", LinearLayout.class);
    target.tvTitleTopNavigation = Utils.findRequiredViewAsType(source, R.id.tv_title_top_navigation, "field 'tvTitleTopNavigation'", TextView.class);
    // The classic header and the refresh layout come from the pull-to-refresh library and are
    // bound the same way as the platform widgets.
    target.chHead = Utils.findRequiredViewAsType(source, R.id.ch_head, "field 'chHead'", ClassicsHeader.class);
    target.srflRefresh = Utils.findRequiredViewAsType(source, R.id.srfl_refresh, "field 'srflRefresh'", SmartRefreshLayout.class);
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    // IndicatorView is the app's own widget class, so the layout must declare that type, or a
    // subclass, under iv_indicator for the type check to pass.
    target.iv_indicator = Utils.findRequiredViewAsType(source, R.id.iv_indicator, "field 'iv_indicator'", IndicatorView.class);
  }

  @Override
  public void unbind() {
    ChatUserActivity target = this.target;
    // Copying the field into a local before clearing it lets the method null the views while
    // making any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity let go of the view tree. Fields are cleared in the same
    // order they were bound.
    target.lvChatmessage = null;
    target.silIbtnVoice = null;
    target.silEdtInput = null;
    target.silIbtnEmoji = null;
    target.silBtnSendVoice = null;
    target.silIbtnMore = null;
    target.silIbtnSend = null;
    target.vpPager = null;
    target.silLytEmoji = null;
    target.silLytMore = null;
    target.silLytPane = null;
    target.silLytContent = null;
    target.llKeyMeetinginvke = null;
    target.llKeyRemake = null;
    target.llGroupCard = null;
    target.llProjectDetail = null;
    target.llProjectData = null;
    target.llProjectLog = null;
    target.vs_group_more = null;
    target.llOk = null;
    target.llKeyPhoto = null;
    target.llKeyVideo = null;
    target.llOther3 = null;
    target.llOther1 = null;
    target.llOther2 = null;
    target.tvTitleTopNavigation = null;
    target.chHead = null;
    target.srflRefresh = null;
    target.empty_view = null;
    target.iv_indicator = null;
  }
}
