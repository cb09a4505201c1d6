package cn.solteto.xlddzrobot;

/**
 * A Dou Dizhu robot for one seat. Seats: 0 is the player, 1 and 2 the robots; after a seat
 * comes (seat + 1) % 3. Cards 0 to 51 have rank card % 13 (0 is the 3, 11 the A, 12 the 2);
 * 52 and 53, the jokers, have ranks 13 and 14.
 * <p>
 * A play's shape is {group size g, chain length len, kicker width kw, main rank}: len ranks
 * in a row with g cards each, then kw cards of each of len other ranks for trios, or of two
 * other ranks for a four. The rocket is {5, 1, 0, 13}. Chains longer than one end at the A.
 */
public class RobotHandler {
	private final ALCardStore mine;
	private final ALCardStore previous;
	private final ALCardStore next;
	private int myId = -1;
	private int landlord = -1;
	/** The play to beat and its seat; null when there is none. */
	private int[] lastPlay;
	private int lastSeat = -1;

	public RobotHandler(ALCardStore mine, ALCardStore previous, ALCardStore next) {
		this.mine = mine;
		this.previous = previous;
		this.next = next;
	}

	/**
	 * msg 1 init, 3 deal, 4 landlord, 2 ask (1 call, 2 double, 3 lead), 5 a play by srcId.
	 * Answers "1"/"0" to asks 1 and 2, comma-separated cards to a lead or to the previous
	 * seat's play ("" is a pass), and "" otherwise.
	 */
	public String messageHandling(int msg, int myId, int srcId, int[] playerList, int ask,
			int[] cards1, int[] cards2, int[] cards3, int[] cards4) {
		switch (msg) {
		case 1:
			this.myId = myId;
			break;
		case 3:
			this.myId = myId;
			mine.setCards(cards1);
			next.setCards(cards2);
			previous.setCards(cards3);
			landlord = -1;
			lastPlay = null;
			lastSeat = -1;
			break;
		case 4:
			landlord = srcId;
			store(srcId).add(cards4);
			break;
		case 2:
			if (ask == 3) {
				int[] p = lead(mine.getCards());
				mine.remove(p);
				lastPlay = p;
				lastSeat = this.myId;
				return join(p);
			}
			return strength() >= (ask == 1 ? 4 : 7) ? "1" : "0";
		case 5:
			int[] p = cards1 == null ? new int[0] : cards1;
			store(srcId).remove(p);
			if (p.length > 0) {
				lastPlay = p;
				lastSeat = srcId;
			}
			if (srcId == (this.myId + 2) % 3)
				return join(answer());
			break;
		}
		return "";
	}

	private ALCardStore store(int seat) {
		return seat == myId ? mine : seat == (myId + 1) % 3 ? next : previous;
	}

	private static int rank(int card) {
		return card >= 52 ? card - 39 : card % 13;
	}

	private static int[] counts(int[] cards) {
		int[] c = new int[15];
		for (int x : cards)
			c[rank(x)]++;
		return c;
	}

	/** 2s count one, the jokers two and three, each bomb three. */
	private int strength() {
		int[] c = counts(mine.getCards());
		int s = c[12] + 2 * c[13] + 3 * c[14];
		for (int i = 0; i < 13; i++) {
			if (c[i] == 4)
				s += 3;
		}
		return s;
	}

	/** The shape of a play, or null if it is no legal kind. */
	static int[] classify(int[] cards) {
		int n = cards.length;
		int[] c = counts(cards);
		if (n == 2 && c[13] == 1 && c[14] == 1)
			return new int[] { 5, 1, 0, 13 };
		for (int g = 4; g > 0; g--) {
			for (int kw = 0; kw < 3; kw++) {
				if (g < 3 && kw > 0)
					break;
				int unit = g == 3 ? 3 + kw : g;
				int len = g == 4 ? (n == 4 + 2 * kw ? 1 : 0) : n % unit == 0 ? n / unit : 0;
				if (len < 1 || len > 1 && (g == 1 && len < 5 || g == 2 && len < 3))
					continue;
				for (int s = 15 - len; s >= 0; s--) {
					if (len > 1 && s + len > 12)
						continue;
					int[] rest = c.clone();
					boolean ok = true;
					for (int i = s; i < s + len; i++) {
						rest[i] -= g;
						if (rest[i] < 0 || kw > 0 && rest[i] > 0)
							ok = false;
					}
					for (int i = 0; i < 15; i++) {
						if (kw == 2 && rest[i] % 2 != 0)
							ok = false;
					}
					if (ok)
						return new int[] { g, len, kw, s };
				}
			}
		}
		return null;
	}

	/**
	 * The lowest play in hand of the given shape with main rank above r, or null. Kickers come
	 * from ranks held exactly kw times first, the lowest first.
	 */
	private static int[] find(int[] hand, int g, int len, int kw, int r) {
		int[] c = counts(hand);
		for (int s = r + 1; s + len <= (len > 1 ? 12 : 15); s++) {
			int[] need = new int[15];
			int kc = kw == 0 ? 0 : g == 3 ? len : 2;
			boolean ok = true;
			for (int i = s; i < s + len; i++) {
				need[i] = g;
				if (c[i] < g)
					ok = false;
			}
			for (int pass = 0; ok && pass < 2; pass++) {
				for (int i = 0; i < 15 && kc > 0; i++) {
					if (need[i] == 0 && (pass == 0 ? c[i] == kw : c[i] > kw)) {
						need[i] = kw;
						kc--;
					}
				}
			}
			if (ok && kc == 0) {
				int[] p = new int[g * len + (kw == 0 ? 0 : g == 3 ? len * kw : 2 * kw)];
				int k = 0;
				for (int x : hand) {
					if (need[rank(x)] > 0) {
						need[rank(x)]--;
						p[k++] = x;
					}
				}
				return p;
			}
		}
		return null;
	}

	/** The whole hand if it is one play, else all cards of the lowest rank; a trio takes a kicker. */
	private static int[] lead(int[] hand) {
		if (hand.length == 0 || classify(hand) != null)
			return hand;
		int[] c = counts(hand);
		int r = 0;
		while (c[r] == 0)
			r++;
		int[] p = c[r] == 3 ? find(hand, 3, 1, 1, r - 1) : null;
		return p != null ? p : find(hand, c[r], 1, 0, r - 1);
	}

	/** My play on my turn: a free lead, the lowest play that beats, or a pass. */
	private int[] answer() {
		int[] hand = mine.getCards();
		int[] none = new int[0];
		if (lastPlay == null || lastSeat == myId)
			return lead(hand);
		if (landlord >= 0 && landlord != myId && lastSeat != landlord)
			return none;
		int[] t = classify(lastPlay);
		if (t == null || t[0] == 5)
			return none;
		int[] p = find(hand, t[0], t[1], t[2], t[3]);
		if (p == null && (t[0] != 4 || t[2] != 0))
			p = find(hand, 4, 1, 0, -1);
		if (p == null && hand.length > 1 && hand[hand.length - 2] == 52)
			p = new int[] { 52, 53 };
		return p == null ? none : p;
	}

	private static String join(int[] cards) {
		StringBuilder b = new StringBuilder();
		for (int x : cards) {
			if (b.length() > 0)
				b.append(',');
			b.append(x);
		}
		return b.toString();
	}
}
