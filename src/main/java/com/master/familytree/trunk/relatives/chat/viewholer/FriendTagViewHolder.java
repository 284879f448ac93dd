/*
 * Row holder that inflates the letter header layout and shows the given String in its letter text
 * view, used for the String entries of the friend list.
 */
package com.master.familytree.trunk.relatives.chat.viewholer;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.toolslibrary.base.BaseViewHolder;

public class FriendTagViewHolder extends BaseViewHolder{
    TextView letter;
    public FriendTagViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_friend_tag,parent,false));
        letter=findViewById(R.id.letter);
    }
    public void setLetter(String word){
        letter.setText(word);
    }
}
