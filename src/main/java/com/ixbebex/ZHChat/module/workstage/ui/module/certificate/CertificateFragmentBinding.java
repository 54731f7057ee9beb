/*
 * Connects a CertificateFragment's widget fields to the views found in a layout source and sends
 * taps on 24 of those widgets to the fragment's single onClickView method. The constructor does
 * every lookup at once. It writes each widget into a field on the target. For each clickable
 * widget it also keeps a private reference and installs a debouncing click listener. unbind undoes
 * this: it nulls the target's fields, detaches every listener, drops the private references and
 * finally drops the target. Construct the binding once, after the layout exists, and call unbind
 * exactly once; a second call throws.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.certificate;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.module.workstage.ui.module.certificate.view.CustomMsgView;

/**
 * Takes T rather than CertificateFragment directly, so a subclass of CertificateFragment can be
 * bound with its own type. The 24 clickable widgets are the 24 private View fields below; the
 * others go straight into the target.
 */
public class CertificateFragmentBinding<T extends CertificateFragment> implements Unbinder {
  /**
   * The fragment whose fields the constructor fills and whose onClickView receives clicks. unbind
   * sets it to null, and that null is the only marker that bindings have already been cleared.
   */
  protected T target;

  /**
   * Each private View field holds the same object written into the matching target field, but
   * uncast and owned by this binding. unbind nulls the target's fields before it detaches
   * listeners, so it needs these separate references to reach the widgets.
   */
  private View rmbTabView;

  private View forexTabView;

  private View certificatePhotoFrontView;

  private View certificatePhotoRearView;

  private View businessCardView;

  private View deleteCertificatePhotoFrontView;

  private View deleteCertificatePhotoRearView;

  private View deleteBusinessCardView;

  private View selectForexView;

  private View fileView;

  private View deleteAccessoryView;

  private View uploadAccessoryView;

  private View selectRmbView;

  private View managementTrailView;

  private View cancelTrailView;

  private View commitTrailView;

  private View managementTabView;

  private View cancelTabView;

  private View commitTabView;

  private View forexPermissionHipImgView;

  private View rmbPermissionHipImgView;

  private View uploadCertificatePhotoFrontView;

  private View uploadCertificatePhotoRearView;

  private View uploadBusinessCardView;

  /**
   * Eager binding: finder searches source for each id in turn. findRequiredView throws when an id
   * is missing, and castView throws when the widget is not of the requested class. The quoted
   * descriptions, such as "field 'll_rmb_tab' and method 'onClickView'", only feed those error
   * messages. One bad id therefore stops construction part-way, leaving earlier target fields set
   * and no binding object to unbind.
   */
  public CertificateFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Scratch slot reused by every clickable widget. It holds one lookup result while it is cast,
    // stored in the target, kept privately and given a listener, then it is overwritten by the
    // next lookup.
    View view;
    // Clickable widgets follow four steps: an untyped lookup, a cast into the typed target field,
    // a private copy for unbind, and a listener. The lookup is untyped so the same View object can
    // be kept without the cast type.
    view = finder.findRequiredView(source, R.id.ll_rmb_tab, "field 'll_rmb_tab' and method 'onClickView'");
    target.ll_rmb_tab = finder.castView(view, R.id.ll_rmb_tab, "field 'll_rmb_tab'", LinearLayout.class);
    rmbTabView = view;
    // The anonymous listener captures the constructor's final target parameter, not this.target.
    // The widget therefore keeps the fragment reachable until unbind replaces the listener with
    // null. DebouncingOnClickListener drops a click that arrives before the previous debounced
    // click has been released on the main thread, so a quick double tap calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable widget calls the same method, passing itself. For example, a tap on the
        // forex tab arrives with v.getId() == R.id.ll_forex_tab. onClickView has to branch on the
        // id to tell the 24 sources apart.
        target.onClickView(v);
      }
    });
    // Display-only widgets use findRequiredViewAsType, which does lookup and cast in one call. No
    // private copy is kept because there is no listener to detach later.
    target.btv_rmb_tab = finder.findRequiredViewAsType(source, R.id.btv_rmb_tab, "field 'btv_rmb_tab'", BoldTextView.class);
    // Bound as a plain View with no cast, so any widget class under this id satisfies the binding.
    target.view_rmb_tab_line = finder.findRequiredView(source, R.id.view_rmb_tab_line, "field 'view_rmb_tab_line'");
    view = finder.findRequiredView(source, R.id.ll_forex_tab, "field 'll_forex_tab' and method 'onClickView'");
    target.ll_forex_tab = finder.castView(view, R.id.ll_forex_tab, "field 'll_forex_tab'", LinearLayout.class);
    forexTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // Mirrors the rmb tab's text and underline pair for the forex tab: the container is clickable,
    // the text and line are not.
    target.btv_forex_tab = finder.findRequiredViewAsType(source, R.id.btv_forex_tab, "field 'btv_forex_tab'", BoldTextView.class);
    target.view_forex_tab_line = finder.findRequiredView(source, R.id.view_forex_tab_line, "field 'view_forex_tab_line'");
    // The three photo text widgets (front, rear, business card) are clickable. Their taps reach
    // onClickView separately from the matching upload buttons bound near the end, because each has
    // its own id.
    view = finder.findRequiredView(source, R.id.tv_certificate_photo_front, "field 'tv_certificate_photo_front' and method 'onClickView'");
    target.tv_certificate_photo_front = finder.castView(view, R.id.tv_certificate_photo_front, "field 'tv_certificate_photo_front'", TextView.class);
    certificatePhotoFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_certificate_photo_rear, "field 'tv_certificate_photo_rear' and method 'onClickView'");
    target.tv_certificate_photo_rear = finder.castView(view, R.id.tv_certificate_photo_rear, "field 'tv_certificate_photo_rear'", TextView.class);
    certificatePhotoRearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_business_card, "field 'tv_business_card' and method 'onClickView'");
    target.tv_business_card = finder.castView(view, R.id.tv_business_card, "field 'tv_business_card'", TextView.class);
    businessCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The three delete images are clickable and report their own ids. Whether a delete image can
    // be seen or tapped is decided outside this binding.
    view = finder.findRequiredView(source, R.id.img_delete_certificate_photo_front, "field 'img_delete_certificate_photo_front' and method 'onClickView'");
    target.img_delete_certificate_photo_front = finder.castView(view, R.id.img_delete_certificate_photo_front, "field 'img_delete_certificate_photo_front'", ImageView.class);
    deleteCertificatePhotoFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_delete_certificate_photo_rear, "field 'img_delete_certificate_photo_rear' and method 'onClickView'");
    target.img_delete_certificate_photo_rear = finder.castView(view, R.id.img_delete_certificate_photo_rear, "field 'img_delete_certificate_photo_rear'", ImageView.class);
    deleteCertificatePhotoRearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_delete_business_card, "field 'img_delete_business_card' and method 'onClickView'");
    target.img_delete_business_card = finder.castView(view, R.id.img_delete_business_card, "field 'img_delete_business_card'", ImageView.class);
    deleteBusinessCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // Six CustomMsgView rows are bound by type for display. None gets a listener here, so taps on
    // them never reach onClickView through this binding.
    target.cv_name = finder.findRequiredViewAsType(source, R.id.cv_name, "field 'cv_name'", CustomMsgView.class);
    target.cv_org = finder.findRequiredViewAsType(source, R.id.cv_org, "field 'cv_org'", CustomMsgView.class);
    target.cv_credential_type = finder.findRequiredViewAsType(source, R.id.cv_credential_type, "field 'cv_credential_type'", CustomMsgView.class);
    target.cv_credential_num = finder.findRequiredViewAsType(source, R.id.cv_credential_num, "field 'cv_credential_num'", CustomMsgView.class);
    target.cv_star_date = finder.findRequiredViewAsType(source, R.id.cv_star_date, "field 'cv_star_date'", CustomMsgView.class);
    target.cv_end_date = finder.findRequiredViewAsType(source, R.id.cv_end_date, "field 'cv_end_date'", CustomMsgView.class);
    // Only the container is clickable. The image and text inside it, bound next, only show state.
    // A tap on the inner text or image reaches this container's listener only if those children do
    // not consume the touch themselves.
    view = finder.findRequiredView(source, R.id.ll_select_forex, "field 'll_select_forex' and method 'onClickView'");
    target.ll_select_forex = finder.castView(view, R.id.ll_select_forex, "field 'll_select_forex'", LinearLayout.class);
    selectForexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.img_select_forex = finder.findRequiredViewAsType(source, R.id.img_select_forex, "field 'img_select_forex'", ImageView.class);
    target.tv_select_forex = finder.findRequiredViewAsType(source, R.id.tv_select_forex, "field 'tv_select_forex'", TextView.class);
    target.tv_phone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_phone_number = finder.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tv_phone_number'", TextView.class);
    target.tv_iPassport_number = finder.findRequiredViewAsType(source, R.id.tv_iPassport_number, "field 'tv_iPassport_number'", TextView.class);
    target.tv_rmb_market = finder.findRequiredViewAsType(source, R.id.tv_rmb_market, "field 'tv_rmb_market'", TextView.class);
    // The check boxes are bound without any click or checked-change listener here. Their state
    // changes are therefore not routed to onClickView by this binding.
    target.cb_rmb_market = finder.findRequiredViewAsType(source, R.id.cb_rmb_market, "field 'cb_rmb_market'", CheckBox.class);
    target.tv_forex_market = finder.findRequiredViewAsType(source, R.id.tv_forex_market, "field 'tv_forex_market'", TextView.class);
    target.cb_forex_market = finder.findRequiredViewAsType(source, R.id.cb_forex_market, "field 'cb_forex_market'", CheckBox.class);
    target.tv_apply_chat_permission = finder.findRequiredViewAsType(source, R.id.tv_apply_chat_permission, "field 'tv_apply_chat_permission'", TextView.class);
    target.tv_apply_forex_chat_permission = finder.findRequiredViewAsType(source, R.id.tv_apply_forex_chat_permission, "field 'tv_apply_forex_chat_permission'", TextView.class);
    // The file text, its delete image and the upload button form one group of three clickable
    // widgets with separate ids, so onClickView can tell open, delete and upload apart.
    view = finder.findRequiredView(source, R.id.tv_file, "field 'tv_file' and method 'onClickView'");
    target.tv_file = finder.castView(view, R.id.tv_file, "field 'tv_file'", TextView.class);
    fileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_delete_accessory, "field 'img_delete_accessory' and method 'onClickView'");
    target.img_delete_accessory = finder.castView(view, R.id.img_delete_accessory, "field 'img_delete_accessory'", ImageView.class);
    deleteAccessoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_upload_accessory, "field 'btn_upload_accessory' and method 'onClickView'");
    target.btn_upload_accessory = finder.castView(view, R.id.btn_upload_accessory, "field 'btn_upload_accessory'", Button.class);
    uploadAccessoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // Bound with the same four steps as ll_select_forex. Note that the text is bound before the
    // image here, the reverse of the forex group. Binding order has no effect on the result,
    // because each lookup is independent.
    view = finder.findRequiredView(source, R.id.ll_select_rmb, "field 'll_select_rmb' and method 'onClickView'");
    target.ll_select_rmb = finder.castView(view, R.id.ll_select_rmb, "field 'll_select_rmb'", LinearLayout.class);
    selectRmbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.tv_select_rmb = finder.findRequiredViewAsType(source, R.id.tv_select_rmb, "field 'tv_select_rmb'", TextView.class);
    target.img_select_rmb = finder.findRequiredViewAsType(source, R.id.img_select_rmb, "field 'img_select_rmb'", ImageView.class);
    target.cv_certificate_num = finder.findRequiredViewAsType(source, R.id.cv_certificate_num, "field 'cv_certificate_num'", CustomMsgView.class);
    target.cv_branch_info = finder.findRequiredViewAsType(source, R.id.cv_branch_info, "field 'cv_branch_info'", CustomMsgView.class);
    target.cv_department = finder.findRequiredViewAsType(source, R.id.cv_department, "field 'cv_department'", CustomMsgView.class);
    // The title bar and the trail operation container are bound by type only. Their child actions
    // (management, cancel, commit) are bound separately, each with its own listener.
    target.rl_title_bar = finder.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rl_title_bar'", RelativeLayout.class);
    target.ll_operate_trail = finder.findRequiredViewAsType(source, R.id.ll_operate_trail, "field 'll_operate_trail'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.tv_management_trail, "field 'tv_management_trail' and method 'onClickView'");
    target.tv_management_trail = finder.castView(view, R.id.tv_management_trail, "field 'tv_management_trail'", TextView.class);
    managementTrailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel_trail, "field 'tv_cancel_trail' and method 'onClickView'");
    target.tv_cancel_trail = finder.castView(view, R.id.tv_cancel_trail, "field 'tv_cancel_trail'", TextView.class);
    cancelTrailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_commit_trail, "field 'tv_commit_trail' and method 'onClickView'");
    target.tv_commit_trail = finder.castView(view, R.id.tv_commit_trail, "field 'tv_commit_trail'", TextView.class);
    commitTrailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The tab operation container mirrors the trail container, with another set of management,
    // cancel and commit widgets. They are distinguished from the trail set only by their ids.
    target.ll_operate_tab = finder.findRequiredViewAsType(source, R.id.ll_operate_tab, "field 'll_operate_tab'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.tv_management_tab, "field 'tv_management_tab' and method 'onClickView'");
    target.tv_management_tab = finder.castView(view, R.id.tv_management_tab, "field 'tv_management_tab'", TextView.class);
    managementTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel_tab, "field 'tv_cancel_tab' and method 'onClickView'");
    target.tv_cancel_tab = finder.castView(view, R.id.tv_cancel_tab, "field 'tv_cancel_tab'", TextView.class);
    cancelTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_commit_tab, "field 'tv_commit_tab' and method 'onClickView'");
    target.tv_commit_tab = finder.castView(view, R.id.tv_commit_tab, "field 'tv_commit_tab'", TextView.class);
    commitTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The hint image is clickable but the hint text next to it, bound on the following line, is
    // not. A tap reaches onClickView only when it lands on the image.
    view = finder.findRequiredView(source, R.id.apply_forex_permission_hip_img, "field 'apply_forex_permission_hip_img' and method 'onClickView'");
    target.apply_forex_permission_hip_img = finder.castView(view, R.id.apply_forex_permission_hip_img, "field 'apply_forex_permission_hip_img'", ImageView.class);
    forexPermissionHipImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.apply_forex_permission_hip = finder.findRequiredViewAsType(source, R.id.apply_forex_permission_hip, "field 'apply_forex_permission_hip'", TextView.class);
    view = finder.findRequiredView(source, R.id.apply_rmb_permission_hip_img, "field 'apply_rmb_permission_hip_img' and method 'onClickView'");
    target.apply_rmb_permission_hip_img = finder.castView(view, R.id.apply_rmb_permission_hip_img, "field 'apply_rmb_permission_hip_img'", ImageView.class);
    rmbPermissionHipImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.apply_rmb_permission_hip = finder.findRequiredViewAsType(source, R.id.apply_rmb_permission_hip, "field 'apply_rmb_permission_hip'", TextView.class);
    target.rl_check_box_rmb = finder.findRequiredViewAsType(source, R.id.rl_check_box_rmb, "field 'rl_check_box_rmb'", RelativeLayout.class);
    // The permission layouts are bound as plain Views, like the tab lines, so their widget class
    // is not checked.
    target.layout_rmb_permission = finder.findRequiredView(source, R.id.layout_rmb_permission, "field 'layout_rmb_permission'");
    target.rl_check_box_forex = finder.findRequiredViewAsType(source, R.id.rl_check_box_forex, "field 'rl_check_box_forex'", RelativeLayout.class);
    target.layout_forex_permission = finder.findRequiredView(source, R.id.layout_forex_permission, "field 'layout_forex_permission'");
    // Three upload buttons, the last three clickable widgets. Each has a private field, so unbind
    // clears all 24 listeners it installed.
    view = finder.findRequiredView(source, R.id.btn_upload_certificate_photo_front, "field 'btn_upload_certificate_photo_front' and method 'onClickView'");
    target.btn_upload_certificate_photo_front = finder.castView(view, R.id.btn_upload_certificate_photo_front, "field 'btn_upload_certificate_photo_front'", Button.class);
    uploadCertificatePhotoFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_upload_certificate_photo_rear, "field 'btn_upload_certificate_photo_rear' and method 'onClickView'");
    target.btn_upload_certificate_photo_rear = finder.castView(view, R.id.btn_upload_certificate_photo_rear, "field 'btn_upload_certificate_photo_rear'", Button.class);
    uploadCertificatePhotoRearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_upload_business_card, "field 'btn_upload_business_card' and method 'onClickView'");
    target.btn_upload_business_card = finder.castView(view, R.id.btn_upload_business_card, "field 'btn_upload_business_card'", Button.class);
    uploadBusinessCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The state image, star labels and remarks text are bound for display only.
    target.img_state = finder.findRequiredViewAsType(source, R.id.img_state, "field 'img_state'", ImageView.class);
    target.tv_rmb_star = finder.findRequiredViewAsType(source, R.id.tv_rmb_star, "field 'tv_rmb_star'", TextView.class);
    target.tv_forex_star = finder.findRequiredViewAsType(source, R.id.tv_forex_star, "field 'tv_forex_star'", TextView.class);
    // Bound as a plain View, so any widget class under this id satisfies the binding.
    target.ll_refuse = finder.findRequiredView(source, R.id.ll_refuse, "field 'll_refuse'");
    target.tv_remarks = finder.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tv_remarks'", TextView.class);
  }

  /**
   * Releases everything the constructor set up, in three stages: target fields, listeners, then
   * the target itself. It reads this.target into a local so the stages work on one reference while
   * the field is cleared at the end.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. The call fails loudly instead of calling
    // setOnClickListener on private fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every widget field stops the fragment holding on to a view tree it no longer shows.
    // Any later use of these fields in the fragment will see null.
    target.ll_rmb_tab = null;
    target.btv_rmb_tab = null;
    target.view_rmb_tab_line = null;
    target.ll_forex_tab = null;
    target.btv_forex_tab = null;
    target.view_forex_tab_line = null;
    target.tv_certificate_photo_front = null;
    target.tv_certificate_photo_rear = null;
    target.tv_business_card = null;
    target.img_delete_certificate_photo_front = null;
    target.img_delete_certificate_photo_rear = null;
    target.img_delete_business_card = null;
    target.cv_name = null;
    target.cv_org = null;
    target.cv_credential_type = null;
    target.cv_credential_num = null;
    target.cv_star_date = null;
    target.cv_end_date = null;
    target.ll_select_forex = null;
    target.img_select_forex = null;
    target.tv_select_forex = null;
    target.tv_phone = null;
    target.tv_phone_number = null;
    target.tv_iPassport_number = null;
    target.tv_rmb_market = null;
    target.cb_rmb_market = null;
    target.tv_forex_market = null;
    target.cb_forex_market = null;
    target.tv_apply_chat_permission = null;
    target.tv_apply_forex_chat_permission = null;
    target.tv_file = null;
    target.img_delete_accessory = null;
    target.btn_upload_accessory = null;
    target.ll_select_rmb = null;
    target.tv_select_rmb = null;
    target.img_select_rmb = null;
    target.cv_certificate_num = null;
    target.cv_branch_info = null;
    target.cv_department = null;
    target.rl_title_bar = null;
    target.ll_operate_trail = null;
    target.tv_management_trail = null;
    target.tv_cancel_trail = null;
    target.tv_commit_trail = null;
    target.ll_operate_tab = null;
    target.tv_management_tab = null;
    target.tv_cancel_tab = null;
    target.tv_commit_tab = null;
    target.apply_forex_permission_hip_img = null;
    target.apply_forex_permission_hip = null;
    target.apply_rmb_permission_hip_img = null;
    target.apply_rmb_permission_hip = null;
    target.rl_check_box_rmb = null;
    target.layout_rmb_permission = null;
    target.rl_check_box_forex = null;
    target.layout_forex_permission = null;
    target.btn_upload_certificate_photo_front = null;
    target.btn_upload_certificate_photo_rear = null;
    target.btn_upload_business_card = null;
    target.img_state = null;
    target.tv_rmb_star = null;
    target.tv_forex_star = null;
    target.ll_refuse = null;
    target.tv_remarks = null;

    // Each listener holds the fragment through the captured constructor parameter. Passing null
    // breaks the path from the widget back to the fragment, and nulling the private field then
    // frees the widget from this binding. This runs after the target fields are nulled, which is
    // why the private copies exist.
    rmbTabView.setOnClickListener(null);
    rmbTabView = null;
    forexTabView.setOnClickListener(null);
    forexTabView = null;
    certificatePhotoFrontView.setOnClickListener(null);
    certificatePhotoFrontView = null;
    certificatePhotoRearView.setOnClickListener(null);
    certificatePhotoRearView = null;
    businessCardView.setOnClickListener(null);
    businessCardView = null;
    deleteCertificatePhotoFrontView.setOnClickListener(null);
    deleteCertificatePhotoFrontView = null;
    deleteCertificatePhotoRearView.setOnClickListener(null);
    deleteCertificatePhotoRearView = null;
    deleteBusinessCardView.setOnClickListener(null);
    deleteBusinessCardView = null;
    selectForexView.setOnClickListener(null);
    selectForexView = null;
    fileView.setOnClickListener(null);
    fileView = null;
    deleteAccessoryView.setOnClickListener(null);
    deleteAccessoryView = null;
    uploadAccessoryView.setOnClickListener(null);
    uploadAccessoryView = null;
    selectRmbView.setOnClickListener(null);
    selectRmbView = null;
    managementTrailView.setOnClickListener(null);
    managementTrailView = null;
    cancelTrailView.setOnClickListener(null);
    cancelTrailView = null;
    commitTrailView.setOnClickListener(null);
    commitTrailView = null;
    managementTabView.setOnClickListener(null);
    managementTabView = null;
    cancelTabView.setOnClickListener(null);
    cancelTabView = null;
    commitTabView.setOnClickListener(null);
    commitTabView = null;
    forexPermissionHipImgView.setOnClickListener(null);
    forexPermissionHipImgView = null;
    rmbPermissionHipImgView.setOnClickListener(null);
    rmbPermissionHipImgView = null;
    uploadCertificatePhotoFrontView.setOnClickListener(null);
    uploadCertificatePhotoFrontView = null;
    uploadCertificatePhotoRearView.setOnClickListener(null);
    uploadCertificatePhotoRearView = null;
    uploadBusinessCardView.setOnClickListener(null);
    uploadBusinessCardView = null;

    // Cleared last, after all listeners are gone. From now on this binding holds no widget or
    // fragment, and a repeated unbind hits the IllegalStateException above.
    this.target = null;
  }
}
