package com.obraria.android.mycustom.dd_sidebar;

import com.obraria.android.entity.ChatFriendObj;

import java.util.Comparator;

public class ChatFriendComparator implements Comparator<ChatFriendObj> {
    @Override
    public int compare(ChatFriendObj o1, ChatFriendObj o2) {
        // "@" sorts before everything and "#" after everything. All other values use plain string
        // order, and equal letters compare equal.
        if (o1.getSortLetters().equals(o2.getSortLetters()))
        {
            return 0;
        }
        else if((o1.getSortLetters().equals("@") ||o2.getSortLetters().equals("#") ))
        {
            return -1;
        }
        else if(o1.getSortLetters().equals("#") ||o2.getSortLetters().equals("@") )
        {
            return 1;
        }
        else
        {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
