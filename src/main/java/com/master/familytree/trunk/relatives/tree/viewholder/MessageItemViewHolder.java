/*
 * Shows one family invitation and lets the user accept or reject it. Accepting POSTs the invite id
 * to HttpPath.PROCESS_INVITELOG, and rejecting PUTs to the invite's reject path under
 * HttpPathJava.FAMILY_INVITE. Both success paths show a toast, open FamilyListActivity, post a
 * JOIN_FAMILY event on RxBus carrying the response, and close the host screen. Both casts the
 * holder makes need its context to be a FamilyMessageActivity.
 */
package com.master.familytree.trunk.relatives.tree.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.master.familytree.R;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.FamilyListActivity;
import com.master.familytree.trunk.relatives.tree.FamilyMessageActivity;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.trunk.relatives.tree.data.InviteFamilyUser;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.utils.RxUtil;

import java.util.Map;

public class MessageItemViewHolder extends BaseViewHolder{
    private final Button joinView;
    private TextView messgeTv;
    private final Button cancel;

    public MessageItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_message_item, parent, false));
        joinView = (Button) findViewById(R.id.joinView);
        cancel = (Button) findViewById(R.id.cancel);
        messgeTv = (TextView) findViewById(R.id.messgeTv);
    }

    public void setData(InviteFamilyUser inviteFamilyUser){
        messgeTv.setText("“"+inviteFamilyUser.getInvite_name()+"”邀请你加入["+inviteFamilyUser.getFamily_name()+"]，加入可查看更多信息，是否加入？");
        // Both buttons pass the invite's id as a string to the matching request method.
        RxUtil.click(joinView).subscribe(o -> {
            joinFamily(inviteFamilyUser.getId()+"");
        });
        RxUtil.click(cancel).subscribe(o -> {
            cancel(inviteFamilyUser.getId()+"");
        });
    }

    /**
     * Sends the id with type "2" as form parameters. The request is tagged with this holder, so
     * OkGo can cancel it by that tag. FamilyDialogCallback needs an Activity, so the item's
     * context is cast to one.
     */
    private void joinFamily(String id){
        Map<String, String> map = new ArrayMap<>();
        map.put("id", id);
        map.put("type", "2");
        PostRequest postRequest = OkGo.post(HttpPath.PROCESS_INVITELOG).tag(this);
        postRequest.params(map).execute(new FamilyDialogCallback<FamilyResponse<String>>((Activity) itemView.getContext()
        ) {
            @Override
            public void onSuccess(Response<FamilyResponse<String>> response) {
                // The order is fixed: toast, start the family list, notify RxBus listeners, then
                // close the message screen through the host activity's onBackPressed.
                RxToast.success("加入成功");
                itemView.getContext().startActivity(new Intent(itemView.getContext(), FamilyListActivity.class));
                RxBus.getInstance().post(StateCode.JOIN_FAMILY.code.intValue(),response);
                ((FamilyMessageActivity) itemView.getContext()).onBackPressed();
            }
        });
    }

    private void cancel(String id){
        // The invite id goes into the URL path, not the body, as FAMILY_INVITE + id + "/reject".
        // On success it runs the same toast, navigation, event and close steps as joining.
        PutRequest putRequest = OkGo.put(HttpPathJava.FAMILY_INVITE + id+"/reject").tag(this);
        putRequest.execute(new FamilyDialogCallback<FamilyResponse<String>>((Activity) itemView.getContext()
        ) {
            @Override
            public void onSuccess(Response<FamilyResponse<String>> response) {
                RxToast.success("拒绝成功");
                itemView.getContext().startActivity(new Intent(itemView.getContext(), FamilyListActivity.class));
                RxBus.getInstance().post(StateCode.JOIN_FAMILY.code.intValue(),response);
                ((FamilyMessageActivity) itemView.getContext()).onBackPressed();
            }
        });
    }
}
