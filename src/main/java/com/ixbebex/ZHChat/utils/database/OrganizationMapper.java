/*
 * Turns the current row of an organization query into an OrganizationBean, copying twelve columns
 * by name. The only value not read as a string is lastOperationTime, which is read as a long.
 */
package com.ixbebex.ZHChat.utils.database;

import android.database.Cursor;

import com.ixbebex.ZHChat.model.OrganizationBean;

/**
 * Holds no state; its single static method is the whole API.
 */
public class OrganizationMapper {

    /**
     * The caller positions the cursor and closes it. Every one of the twelve columns must be in
     * the projection, because each looked-up index is passed straight to its getter without
     * checking.
     */
    public static OrganizationBean cursorToOrganization(Cursor cursor) {
        int columnIndex0 = cursor.getColumnIndex("organizationID");
        int columnIndex1 = cursor.getColumnIndex("name");
        int columnIndex2 = cursor.getColumnIndex("fullName");
        int columnIndex3 = cursor.getColumnIndex("code");
        int columnIndex4 = cursor.getColumnIndex("namePinyin");
        int columnIndex5 = cursor.getColumnIndex("nameSimple");
        int columnIndex6 = cursor.getColumnIndex("universalInfo");
        int columnIndex7 = cursor.getColumnIndex("owner");
        int columnIndex8 = cursor.getColumnIndex("lastOperationTime");
        int columnIndex9 = cursor.getColumnIndex("param1");
        int columnIndex10 = cursor.getColumnIndex("param2");
        int columnIndex11 = cursor.getColumnIndex("param3");

        OrganizationBean bean = new OrganizationBean();
        bean.setOrganizationID(cursor.getString(columnIndex0));
        bean.setName(cursor.getString(columnIndex1));
        bean.setFullName(cursor.getString(columnIndex2));
        bean.setCode(cursor.getString(columnIndex3));
        bean.setNamePinyin(cursor.getString(columnIndex4));
        bean.setNameSimple(cursor.getString(columnIndex5));
        bean.setOwner(cursor.getString(columnIndex7));
        bean.setLastOperationTime(cursor.getLong(columnIndex8));
        bean.setUniversalInfo(cursor.getString(columnIndex6));
        bean.setParam1(cursor.getString(columnIndex9));
        bean.setParam2(cursor.getString(columnIndex10));
        bean.setParam3(cursor.getString(columnIndex11));
        return bean;
    }

}
