package cn.solteto.xlddzrobot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The cards of one seat's hand, kept in ascending order. Adding a card already present or
 * removing one that is gone changes nothing, so two robots may report the same play.
 */
public class ALCardStore {
	private final List<Integer> cards = new ArrayList<Integer>();

	public void setCards(int[] c) {
		cards.clear();
		add(c);
	}

	public void add(int[] c) {
		if (c == null)
			return;
		for (int x : c) {
			if (!cards.contains(x))
				cards.add(x);
		}
		Collections.sort(cards);
	}

	public void remove(int[] c) {
		if (c == null)
			return;
		for (int x : c) {
			cards.remove(Integer.valueOf(x));
		}
	}

	public int[] getCards() {
		int[] r = new int[cards.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = cards.get(i);
		}
		return r;
	}
}
