/*
 * Sorts chat list entries by their order number, largest first; each compare parses both order
 * strings as ints, so a non-numeric value throws NumberFormatException.
 */
package com.obraria.android.chat;

import com.obraria.android.entity.ChatListObj;

import java.util.Comparator;

public class ChatListComparator implements Comparator<ChatListObj> {

	@Override
	public int compare(ChatListObj lhs, ChatListObj rhs) {
		if (Integer.parseInt(lhs.getOrderNum()) > Integer.parseInt(rhs
				.getOrderNum())) {
			return -1;
		} else if (Integer.parseInt(lhs.getOrderNum()) < Integer.parseInt(rhs
				.getOrderNum())) {
			return 1;
		} else {
			return 0;
		}
	}
}
