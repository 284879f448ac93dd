/*
 * Holds a contact member and sorts members by the pinyin of their names. groupByInitial rebuilds a
 * mixed list: it moves every Member to the end of the list, sorted, with a one-letter String
 * header before each run of members sharing an initial. Items that are not members keep their
 * order at the front.
 */
package com.master.familytree.trunk.relatives.chat.data;

import com.master.toolslibrary.utils.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 功能描述：通讯录里的家族成员：用户 id、名字、头像（文件名，拼在 HttpPathJava.USER_PHOTO_FILE 后）
 */
public class Member {

    private int user_id;
    private String name;
    private String photo;

    public int getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * 功能描述：名字拼音的首字母（大写），不是字母时为 "#"
     */
    public String getLetter() {
        // A null name counts as empty, which gives "#".
        String pinyin = CharacterParser.getInstance().getSelling(name == null ? "" : name.trim());
        char first = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        // Any first character outside A–Z, such as a digit, gives "#".
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /**
     * 功能描述：把列表里的成员按名字拼音排序、按首字母分组，每组前加字母标签，放到列表末尾（"#" 组在最后）
     */
    public static void groupByInitial(List<Object> list) {
        List<Member> members = new ArrayList<>();
        for (Iterator<Object> it = list.iterator(); it.hasNext(); ) {
            Object o = it.next();
            if (o instanceof Member) {
                members.add((Member) o);
                // Members are removed through the iterator, which is what allows removal while
                // looping; everything else stays in place.
                it.remove();
            }
        }
        CharacterParser parser = CharacterParser.getInstance();
        Collections.sort(members, (a, b) -> {
            String la = a.getLetter();
            String lb = b.getLetter();
            if (!la.equals(lb)) {
                // "#" always sorts after letters, and letters sort alphabetically: initials B, #,
                // A come out as A, B, #.
                return la.equals("#") ? 1 : lb.equals("#") ? -1 : la.compareTo(lb);
            }
            // Members with the same initial are ordered by their full pinyin, ignoring case.
            return parser.getSelling(a.getName()).toLowerCase().compareTo(parser.getSelling(b.getName()).toLowerCase());
        });
        String letter = null;
        for (Member member : members) {
            // Because the members are sorted, a header is added only when the initial changes.
            // Members starting A, A, C become "A", m1, m2, "C", m3.
            if (!member.getLetter().equals(letter)) {
                letter = member.getLetter();
                list.add(letter);
            }
            list.add(member);
        }
    }
}
