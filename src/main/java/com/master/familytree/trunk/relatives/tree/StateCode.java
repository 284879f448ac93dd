/*
 * Event codes for RxBus messages, each a distinct number from 1001 to 1035. Senders post
 * code.intValue() with a payload, as FamilyCreatActivity does for CREAT_FAMILY. Receivers compare
 * the incoming message code with a constant's code. Listeners match on the number alone, so two
 * constants given the same value would set off each other's handlers.
 */
package com.master.familytree.trunk.relatives.tree;

/**
 * 功能描述：RxBus 事件码，界面之间通知数据变化
 */
public enum StateCode {
    ADD_TREE_USER(1001),
    ALBUM_COPY(1002),
    ALBUM_DELETE(1003),
    ALBUM_EDIT(1004),
    ALBUM_MOVE(1005),
    CREAT_ALBUM(1006),
    CREAT_FAMILY(1007),
    CREAT_PARTY(1008),
    CREAT_PEDIGREE(1009),
    DELETE_ALBUM_PHOTO(1010),
    DELETE_IMAGE(1011),
    DELETE_PARTY(1012),
    DELETE_PEDIGREE_PHOTO(1013),
    DELETE_TREE(1014),
    DELETE_TREE_USER(1015),
    EDITOR_ALBUM_INFO(1016),
    EDITOR_TREE_USER_INFO(1017),
    EDIT_E_GREE(1018),
    EDIT_E_GREE_IMAGE(1019),
    EDIT_PARTY(1020),
    EDIT_PEDIGREE_PHOTO(1021),
    EDIT_TREE_INFO(1022),
    EVENT_ADD(1023),
    EVENT_DELETE(1024),
    EVENT_DELETE_IMAGE(1025),
    EVENT_EDIT(1026),
    EVENT_SET_COVR(1027),
    JOIN_FAMILY(1028),
    OUT_USER(1029),
    SET_ALBUM_COER(1030),
    SET_MAN_BANNER(1031),
    TRANSFER_E_GREE_IMAGE(1032),
    UN_BIND_USER(1033),
    UP_GENEALOG_IMAGE(1034),
    UP_IMAGE(1035);

    /**
     * The number as a boxed Integer. getCode returns this same object.
     */
    public Integer code;

    StateCode(int code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
