/*
 * Turns each order-history record into one row of an operation log: a timestamp, and a readable
 * sentence in an expandable text view. convert picks the sentence builder from the record's attr
 * (ORDER, BOND, BONDTENDER, BIDRESULT). For ORDER records it also branches on the emergency flag,
 * and the private describe/lookup helpers build the text. setNewData scans each new list before
 * handing it to the base adapter, setting confirmedFlag, modifiedFlag and lastCrtTm, which convert
 * later reads to word confirmations. tenderFlag must be set through setTenderFlag before rows
 * bind, because it changes how tender positions are written.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BOND_TYPE;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BidResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondInfoHistoryPOList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.FieldChange;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderHisOptList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderTenderHisPOList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.ExpandableTextView;

import java.util.List;
import java.util.Objects;

/**
 * desc   : 操作日志adapter
 */
public class OperateLogAdapter extends BaseQuickAdapter<OrderHisOptList, BaseViewHolder> {
    /**
     * Set by setNewData when the first qualifying normal ORDER record is a confirmed subscription
     * (status "1"). At most one of the two flags is true after a scan.
     */
    boolean confirmedFlag = false;
    boolean modifiedFlag = false;
    /**
     * "0" makes tender texts prefix each position with its reference yield. Until setTenderFlag is
     * called it is null, which takes the same path as any non-"0" value.
     */
    private String tenderFlag;
    /**
     * Creation time of the record that set a flag. setNewData reassigns it only when a record
     * qualifies, so otherwise it keeps the value from an earlier data set.
     */
    String lastCrtTm;

    public OperateLogAdapter() {
        super(R.layout.item_operate_log_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderHisOptList item) {
        Tier1BondApi.scaleTextSizes(helper.itemView);
        // Stays empty for any attr, emergency or status combination not matched below, so such
        // rows show blank text.
        String content = "";
        boolean isGray = false;
        String time = item.getCrtTm();

        if (!TextUtils.isEmpty(time)) {
            // Keeps the first 19 characters. A timestamp with a fractional-seconds suffix loses
            // that suffix, and a value of 19 characters or fewer is shown whole.
            helper.setText(R.id.tv_time, time.length() > 19 ? time.substring(0, 19) : time);
        }

        if (TextUtils.equals("ORDER", item.getAttr())) {

            // "0" is a normal operation. "1", "2" and "3" are emergency operations, which are
            // drawn with a gray time.
            if (TextUtils.equals("0", item.getIsEmergency())) {
                if (TextUtils.equals("S", item.getOpType())) {//认购

                    if (TextUtils.equals("0", item.getOrderStatus())) {
                        content = describeSubscribeOrder(item);
                    } else if (TextUtils.equals("1", item.getOrderStatus())) {

                        // Uses the subscriber name when the operator id equals the under id,
                        // otherwise the under name.
                        String name = TextUtils.equals(item.getPbOperateId(), item.getUnderId()) ?
                                item.getSubscName() : item.getUnderName();

                        // The record that setNewData stopped on has a time equal to lastCrtTm and
                        // gets the plain confirmation. Other confirmations mention the party who
                        // modified the data only if a flag is set.
                        if (TextUtils.equals(lastCrtTm, item.getCrtTm())) {
                            content = item.getPbOperateName() + "确认了认购订单";
                        } else {
                            if (confirmedFlag || modifiedFlag) {
                                content = item.getPbOperateName() + "确认了" + name + "修改的申购数据";
                            } else {
                                content = item.getPbOperateName() + "确认了认购订单";
                            }
                        }

                    } else if (TextUtils.equals("4", item.getOrderStatus())) {
                        content = describeUserCancel(item);
                    }

                } else {//订单修改操作

                    //基本信息
                    if (item.getOrderFieldChangeList() != null && item.getOrderFieldChangeList().size() > 0) {
                        String operateName = item.getPbOperateName();
                        String operate = "";

                        for (FieldChange fieldChange :
                                item.getOrderFieldChangeList()) {

                            //操作类型
                            String type = "";
                            if (TextUtils.equals(fieldChange.getOperateType(), "A")) {
                                type = "新增输入";
                            } else if (TextUtils.equals(fieldChange.getOperateType(), "M")) {
                                type = "修改了";
                            } else if (TextUtils.equals(fieldChange.getOperateType(), "D")) {
                                type = "删除";
                            }

                            operate += TextUtils.isEmpty(operate) ? operateName : "/" + operateName;
                            operate += type + fieldChange.getChngClmnNm();

                        }

                        content = operate + ";\n";
                    }
                    //标位信息
                    if (item.getOrderTenderHisPOList() != null && item.getOrderTenderHisPOList().size() > 0) {
                        for (OrderTenderHisPOList tenderChange :
                                item.getOrderTenderHisPOList()) {

                            content += describeTenderChange(tenderChange, item.getPbOperateName(), tenderFlag);

                            // An identity comparison with the last list element, so a newline
                            // separates lines but none trails the final one.
                            if (tenderChange != item.getOrderTenderHisPOList().get(item.getOrderTenderHisPOList().size() - 1)) {
                                content += "\n";
                            }
                        }
                    }

                }

            } else if (TextUtils.equals("1", item.getIsEmergency())) { //激活订单操作

                // This uses the under name, not the operator name.
                content = "应急操作：" + item.getUnderName() + "激活了订单";
                isGray = true;

            } else if (TextUtils.equals("2", item.getIsEmergency())) { //修改投标信息操作

                content = describeEmergencyTenderChange(item);
                isGray = true;

            } else if (TextUtils.equals("3", item.getIsEmergency())) { //取消订单操作

                content = describeEmergencyCancel(item);
                isGray = true;
            }
        } else if (TextUtils.equals("BOND", item.getAttr())) {

            // The heading appears only with an operator name. The branches below use the same test
            // to choose internal-system wording versus "from…to" wording.
            if (!TextUtils.isEmpty(item.getPbOperateName())) {
                content = item.getPbOperateName() + "修改了债券信息";
            }

            for (BondInfoHistoryPOList bondChange :
                    item.getBondInfoHistoryPOList()) {

                // Status changes append a fixed phrase with no newline. New value "2" or "1" is
                // enough, while freeze and unfreeze need the exact 0→3 or 3→0 pair. Other pairs
                // add nothing.
                if (TextUtils.equals("BOND_STATUS", bondChange.getChngClmn())) {
                    if (TextUtils.equals("2", bondChange.getFldVlAftrUpd())) {
                        content += "债券已删除";
                    } else if (TextUtils.equals("1", bondChange.getFldVlAftrUpd())) {
                        content += "债券已截标";
                    } else if (TextUtils.equals("0", bondChange.getFldVlBfrUpd())
                            && TextUtils.equals("3", bondChange.getFldVlAftrUpd())) {
                        content += "债券已冻结";
                    } else if (TextUtils.equals("3", bondChange.getFldVlBfrUpd())
                            && TextUtils.equals("0", bondChange.getFldVlAftrUpd())) {
                        content += "债券已解冻";
                    }

                } else if (TextUtils.isEmpty(item.getPbOperateName())) {
                    String befor;
                    String after;
                    // For the tender unit, "0" shows as "%" and any other non-empty value as "元".
                    // An empty value passes through unchanged.
                    if (TextUtils.equals("TENDER_UNIT", bondChange.getChngClmn())) {
                        if (!isBlank(bondChange.getFldVlBfrUpd())) {
                            befor = isEqual(bondChange.getFldVlBfrUpd(), "0") ? "%" : "元";
                        } else {
                            befor = bondChange.getFldVlBfrUpd();
                        }
                        if (!isBlank(bondChange.getFldVlAftrUpd())) {
                            after = isEqual(bondChange.getFldVlAftrUpd(), "0") ? "%" : "元";
                        } else {
                            after = bondChange.getFldVlAftrUpd();
                        }
                    } else {
                        befor = bondChange.getFldVlBfrUpd();
                        after = bondChange.getFldVlAftrUpd();
                        // Code columns are matched by column key here. Unknown codes become ""
                        // through the lookup helpers, while an unknown bond type keeps its raw
                        // code because the lookup returns null.
                        if (TextUtils.equals("COUPON_FREQUENCY", bondChange.getChngClmn())) {
                            befor = couponFrequencyName(befor);
                            after = couponFrequencyName(after);
                        } else if (TextUtils.equals("COUPON_TYPE", bondChange.getChngClmn())) {
                            befor = couponTypeName(befor);
                            after = couponTypeName(after);
                        } else if (TextUtils.equals("BOND_TYPE", bondChange.getChngClmn())) {
                            BOND_TYPE bondType = BOND_TYPE.getBondType(befor);
                            if (bondType != null) {
                                befor = bondType.getName();
                            }
                            BOND_TYPE bondType1 = BOND_TYPE.getBondType(after);
                            if (bondType1 != null) {
                                after = bondType1.getName();
                            }
                        } else if (TextUtils.equals("CUSTODIAN", bondChange.getChngClmn())) {
                            befor = custodianName(befor);
                            after = custodianName(after);
                        }
                    }

                    // Each change goes on its own line, with the before and after values unquoted.
                    content += "\n承销商在其内部系统将" + bondChange.getChngClmnNm() + befor + "改为了" + after;
                } else {
                    // This branch matches mapped columns by display name, not column key. The
                    // tender unit is still matched by key.
                    String itemBfor;
                    String itemAfter;
                    if (TextUtils.equals("TENDER_UNIT", bondChange.getChngClmn())) {
                        if (!isBlank(bondChange.getFldVlBfrUpd())) {
                            itemBfor = isEqual(bondChange.getFldVlBfrUpd(), "0") ? "%" : "元";
                        } else {
                            itemBfor = bondChange.getFldVlBfrUpd();
                        }
                        if (!isBlank(bondChange.getFldVlAftrUpd())) {
                            itemAfter = isEqual(bondChange.getFldVlAftrUpd(), "0") ? "%" : "元";
                        } else {
                            itemAfter = bondChange.getFldVlAftrUpd();
                        }
                    } else {
                        String bfrUpd = bondChange.getFldVlBfrUpd();
                        String aftrUpd = bondChange.getFldVlAftrUpd();

                        if ("付息频率".equals(bondChange.getChngClmnNm())) {
                            bfrUpd = couponFrequencyName(bfrUpd);
                            aftrUpd = couponFrequencyName(aftrUpd);
                        } else if ("托管机构".equals(bondChange.getChngClmnNm())) {
                            bfrUpd = custodianName(bfrUpd);
                            aftrUpd = custodianName(aftrUpd);
                        } else if ("息票类型".equals(bondChange.getChngClmnNm())) {
                            bfrUpd = couponTypeName(bfrUpd);
                            aftrUpd = couponTypeName(aftrUpd);
                        }

                        // Values are wrapped in “ ” quotes, and an empty value, including a code
                        // the lookup could not map, shows as "--". Tender-unit values skip the
                        // quoting.
                        itemBfor = !isBlank(bfrUpd) ? "“" + bfrUpd + "”" : "--";
                        itemAfter = !isBlank(aftrUpd) ? "“" + aftrUpd + "”" : "--";
                    }
                    content += "\n" + bondChange.getChngClmnNm() + "由" + itemBfor + "改为" + itemAfter;
                }
            }

        } else if (TextUtils.equals("BONDTENDER", item.getAttr())) {
            // Always the same fixed sentence; the record's own fields are not read.
            content = describeBondPositionChange();
        } else if (TextUtils.equals("BIDRESULT", item.getAttr())) {
            if (item.getBidResultHisList() != null && item.getBidResultHisList().size() > 0) {
                for (BidResult result : item.getBidResultHisList()) {
                    String operateType = result.getOperateType();
                    String operateTypeResult = "";
                    // A code outside A/D/M leaves the verb empty, so the segments read as name
                    // followed directly by the field name.
                    switch (operateType) {
                        case "A":
                            operateTypeResult = "新增了";
                            break;
                        case "D":
                            operateTypeResult = "删除了";
                            break;
                        case "M":
                            operateTypeResult = "修改了";
                            break;
                    }
                    // Each result field flagged "1" adds a ";"-terminated segment with no newline.
                    // Several results or fields therefore run together on one line.
                    if (Objects.equals("1", result.getReferenceRateChange())) {
                        content += item.getPbOperateName() + operateTypeResult + "参考利率;";
                    }
                    if (Objects.equals("1", result.getTenderMarkerChange())) {
                        content += item.getPbOperateName() + operateTypeResult + "中标价格/利率;";
                    }
                    if (Objects.equals("1", result.getTenderQuantityChange())) {
                        content += item.getPbOperateName() + operateTypeResult + "中标量;";
                    }
                    if (Objects.equals("1", result.getTradePriceChange())) {
                        content += item.getPbOperateName() + operateTypeResult + "每百元券面应缴金额;";
                    }

                }
            }
        }

        ExpandableTextView expandableTextView = helper.getView(R.id.expand_content);
        expandableTextView.setText(content);
        // Only the time color differs between the two branches: gray for emergency rows, dark
        // otherwise.
        if (isGray) {
            ((TextView) helper.getView(R.id.tv_time)).setTextColor(getRecyclerView().getResources().getColor(R.color.color_96969C));
            expandableTextView.setTextColor(R.color.color_96969C);
        } else {
            ((TextView) helper.getView(R.id.tv_time)).setTextColor(getRecyclerView().getResources().getColor(R.color.color_2B2B2B));
            expandableTextView.setTextColor(R.color.color_96969C);
        }

    }

    /**
     * A null-safe equality check through TextUtils.equals, so two nulls compare equal.
     */
    boolean isEqual(String str1, String str2) {
        return TextUtils.equals(str1, str2);
    }

    /**
     * True for both null and "".
     */
    boolean isBlank(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Only assigns the field. Rows already bound keep their old text until they bind again.
     */
    public void setTenderFlag(String tenderFlag) {
        this.tenderFlag = tenderFlag;
    }

    /**
     * 订单投标信息修改操作描述
     */
    private String describeTenderChange(OrderTenderHisPOList tenderChange, String name, String tenderFlag) {
        String rate = "";
        String content = "";
        String tenderMarker = "";

        // In "0" mode the prefix is the old yield for a delete, or the new yield plus "/"
        // otherwise. So an add shows "<newYield>/<marker>", while a delete shows the two values
        // with no separator.
        if (TextUtils.equals(tenderFlag, "0")) {
            if (TextUtils.equals(tenderChange.getOperateType(), "D")) {
                rate = tenderChange.getTheRefYldOld();
            } else {
                rate = tenderChange.getTheRefYldNew() + "/";
            }
        }

        // The marker falls back to the new reference yield when empty.
        if (TextUtils.equals(tenderChange.getOperateType(), "A")) {
            tenderMarker = !TextUtils.isEmpty(tenderChange.getTenderMarkerNew()) ?
                    tenderChange.getTenderMarkerNew() : tenderChange.getTheRefYldNew();

            content += name + "新增" + rate + tenderMarker + "的投标量" + tenderChange.getTndrQntyNew() + "万元";

        } else if (TextUtils.equals(tenderChange.getOperateType(), "M")) {
            // Each side falls back to its own reference yield and carries the same rate prefix.
            String tenderMarkerOld = rate + (!TextUtils.isEmpty(tenderChange.getTenderMarkerOld()) ?
                    tenderChange.getTenderMarkerOld() : tenderChange.getTheRefYldOld());
            String tenderMarkerNew = rate + (!TextUtils.isEmpty(tenderChange.getTenderMarkerNew()) ?
                    tenderChange.getTenderMarkerNew() : tenderChange.getTheRefYldNew());

            // In "0" mode only the old position is named, with the quantity changing. Otherwise
            // both the old and new positions are named with their quantities.
            if (TextUtils.equals(tenderFlag, "0")) {
                content += name + "将" + tenderMarkerOld + "的投标量由" + tenderChange.getTndrQntyOld() + "万元改为了" + tenderChange.getTndrQntyNew() + "万元";
            } else {
                content += name + "将投标标位" + tenderMarkerOld + "的投标量" + tenderChange.getTndrQntyOld() + "万元修改为了投标标位" + tenderMarkerNew + "的投标量" + tenderChange.getTndrQntyNew() + "万元";
            }

        } else if (TextUtils.equals(tenderChange.getOperateType(), "D")) {
            tenderMarker = rate + (!TextUtils.isEmpty(tenderChange.getTenderMarkerOld()) ?
                    tenderChange.getTenderMarkerOld() : tenderChange.getTheRefYldOld());
            // Deletions name the position only, without the quantity.
            content += name + "删除了" + tenderMarker + "的投标量";
        }

        return content;
    }

    /**
     * 认购订单描述
     */
    private String describeSubscribeOrder(OrderHisOptList item) {
        String content = "";
        String tenderContent = "";

        String name = item.getPbOperateName();

        for (OrderTenderHisPOList tenderChange :
                item.getOrderTenderHisPOList()) {
            // Each field prefers the new value and falls back to the old one when the new one is
            // empty.
            tenderContent += "投标标位为" + (isBlank(tenderChange.getTenderMarkerNew())
                    ? tenderChange.getTenderMarkerOld() : tenderChange.getTenderMarkerNew())
                    + "的投标量为" + (isBlank(tenderChange.getTndrQntyNew()) ?
                    tenderChange.getTndrQntyOld() : tenderChange.getTndrQntyNew()) + "万元；";

            if (tenderChange != item.getOrderTenderHisPOList().get(item.getOrderTenderHisPOList().size() - 1)) {
                tenderContent += "\n";
            }
        }

        // With an empty tender list only the initiation sentence is produced.
        if (TextUtils.isEmpty(tenderContent)) {
            content = name + "发起了认购订单;";
        } else {
            content = name + "发起了认购订单;" + "\n" + tenderContent;
        }
        return content;
    }

    /**
     * 应急操作：XXX修改了投标信息
     */
    private String describeEmergencyTenderChange(OrderHisOptList item) {
        String content = "";
        String tenderContents = "";

        String name = item.getPbOperateName();

        for (OrderTenderHisPOList tenderChange :
                item.getOrderTenderHisPOList()) {

            // The marker falls back to the new reference yield, the opposite priority order from
            // describeSubscribeOrder.
            String tenderMarker = TextUtils.isEmpty(tenderChange.getTenderMarkerNew()) ?
                    tenderChange.getTheRefYldNew() : tenderChange.getTenderMarkerNew();

            // Only added ("A") entries produce text. Modified or deleted entries are skipped.
            if (TextUtils.equals(tenderChange.getOperateType(), "A")) {

                if (TextUtils.equals(tenderFlag, "0")) {
                    String rate = tenderChange.getTheRefYldNew() + "/";
                    tenderContents += rate + tenderMarker + "的投标量" + tenderChange.getTndrQntyNew() + "万元";
                } else {
                    tenderContents += "投标标位为" + tenderMarker + "的投标量为" + tenderChange.getTndrQntyNew() + "万元；";
                }

                if (tenderChange != item.getOrderTenderHisPOList().get(item.getOrderTenderHisPOList().size() - 1)) {
                    tenderContents += "\n";
                }
            }
        }

        // The prefix is written even when no added entry produced text.
        content = "应急操作：" + name + "将投标信息修改为：\n" + tenderContents;

        return content;
    }

    /**
     * 应急操作：XXX取消了该订单
     */
    private String describeEmergencyCancel(OrderHisOptList item) {
        String content = "";

        // The operator is taken from the under name. A null becomes the text "null" through
        // String.format.
        content = String.format("应急操作：%s取消了该订单", item.getUnderName());

        return content;
    }

    /**
     * 认购用户取消了该订单
     */
    private String describeUserCancel(OrderHisOptList item) {
        String content = "";
        String name = item.getPbOperateName();
        // A null operator name becomes "null" in the formatted text.
        content = String.format("%s用户取消了订单；", name);

        return content;
    }

    /**
     * 承销商在其内部系统修改了标位信息
     */
    private String describeBondPositionChange() {
        String content = "";
        content = "承销商在内部系统修改了标位信息";
        return content;
    }

    /**
     * Maps the payment-frequency codes "1"–"6" to period names. Any other value, including null,
     * gives "".
     */
    private String couponFrequencyName(String bfrUpd) {
        String str = "";
        if ("1".equals(bfrUpd)) {
            str = "月";
        } else if ("2".equals(bfrUpd)) {
            str = "季";
        } else if ("3".equals(bfrUpd)) {
            str = "半年";
        } else if ("4".equals(bfrUpd)) {
            str = "年";
        } else if ("5".equals(bfrUpd)) {
            str = "其它";
        } else if ("6".equals(bfrUpd)) {
            str = "到期";
        }
        return str;
    }

    /**
     * 息票类型
     */
    private String couponTypeName(String bfrUpd) {
        // Maps coupon-type codes "0"–"4" to names. Any other value gives "".
        String str = "";
        if ("1".equals(bfrUpd)) {
            str = "附息式浮动利率";
        } else if ("2".equals(bfrUpd)) {
            str = "到期一次还本付息";
        } else if ("3".equals(bfrUpd)) {
            str = "贴现式";
        } else if ("4".equals(bfrUpd)) {
            str = "未计息";
        } else if ("0".equals(bfrUpd)) {
            str = "附息式固定利率";
        }
        return str;
    }

    /**
     * 托管机构
     */
    private String custodianName(String bfrUpd) {
        // Maps custodian codes "1"–"3" to institution names. Any other value gives "".
        String str = "";
        if ("1".equals(bfrUpd)) {
            str = "中央国债登记结算公司";
        } else if ("2".equals(bfrUpd)) {
            str = "上海清算所";
        } else if ("3".equals(bfrUpd)) {
            str = "中国证券登记结算公司";
        }
        return str;
    }

    //重新设置标志位
    @Override
    public void setNewData(List<OrderHisOptList> data) {
        // The flags are reset on every new list; lastCrtTm is not.
        confirmedFlag = false;
        modifiedFlag = false;
        if (data != null) {
            int size = data.size();
            // The scan stops at the first normal ORDER record that is either a non-subscription
            // operation or a confirmed subscription. For [S status 0, M change, S status 1], it
            // stops at the M record, so modifiedFlag is set and the later confirmation row uses
            // the modified-data wording.
            for (int i = 0; i < size; i++) {
                OrderHisOptList item = data.get(i);
                if (TextUtils.equals("ORDER", item.getAttr()) && TextUtils.equals("0", item.getIsEmergency())) {
                    if (!TextUtils.equals("S", item.getOpType())) { //其他订单操作
                        modifiedFlag = true;
                        lastCrtTm = item.getCrtTm();
                        break;
                    } else if (TextUtils.equals("1", item.getOrderStatus())) { //认购用户确认修改的订单
                        confirmedFlag = true;
                        lastCrtTm = item.getCrtTm();
                        break;
                    }
                }
            }
        }
        // Called after the scan so that rows bound from this data see the new flags.
        super.setNewData(data);
    }
}
