/*
 * Drives two robot card players from compact text commands. robotHandle splits its input on "#",
 * reads the first field as a command code and turns the remaining fields into calls on two
 * RobotHandler objects, returning their reply or a fixed string. The handlers, their three shared
 * card stores and the stored user id are static, so the commands form one ongoing game and must
 * arrive in order: 1 stores the user id, 2 deals the hands, and 5 sets the landlord seat. The
 * other codes ask a robot for a decision or pass plays on. main replays a scripted sequence twice
 * and prints each reply with a timestamp.
 */
package cn.solteto.xlddz;

import cn.solteto.xlddzrobot.ALCardStore;
import cn.solteto.xlddzrobot.RobotHandler;

public class RobotService {
	/**
	 * Empty until command 1 sets it. Command 2 parses it with Integer.valueOf, so command 2 sent
	 * before any command 1 throws NumberFormatException.
	 */
	private static String userPid = "";
	/**
	 * rh1 acts for seat 1 and rh2 for seat 2 in every call below; both are built together on the
	 * first robotHandle call.
	 */
	private static RobotHandler rh1;
	private static RobotHandler rh2;

	/**
	 * The second pass sends no "1#" command, so it runs on the user id and handlers the first pass
	 * left behind.
	 */
	public static void main(String[] args) {
		System.out.println("1------------" + System.currentTimeMillis());
		System.out.println(robotHandle("1#2222"));
		System.out
				.println(robotHandle("2#34,35,36,37,38,39,40,41,42,43,44,45,46,47,48,49,50#0,1,2,3,4,13,14,15,16,17,10,32,12,23,26,25,33#5,6,7,8,9,18,19,20,21,22,24,27,28,29,30,31,11#51,52,53"));
		System.out.println("1------------" + System.currentTimeMillis());
		System.out.println(robotHandle("3#1"));
		System.out.println("3------------" + System.currentTimeMillis());
		System.out.println(robotHandle("5#1#51,52,53"));
		System.out.println("4------------" + System.currentTimeMillis());
		System.out.println(robotHandle("6#1"));
		System.out.println("5------------" + System.currentTimeMillis());
		System.out.println(robotHandle("8#2#0,13,26,32"));
		System.out.println("6------------" + System.currentTimeMillis());
		System.out.println(robotHandle("7#"));
		System.out.println("7------------" + System.currentTimeMillis());
		System.out.println(robotHandle("8#1#")); // 机器人1出牌
		System.out.println("8------------" + System.currentTimeMillis());
		System.out.println(robotHandle("8#2#33,12,25,51"));
		System.out.println("9------------" + System.currentTimeMillis());
		System.out.println(robotHandle("7#"));
		System.out.println("10------------" + System.currentTimeMillis());
		System.out.println(robotHandle("8#1#"));
		System.out.println("11------------" + System.currentTimeMillis());
		System.out.println(robotHandle("8#2#10,23"));
		System.out.println("12------------" + System.currentTimeMillis());
		System.out.println(robotHandle("7#"));
		System.out.println("13------------" + System.currentTimeMillis());
		System.out.println(robotHandle("8#1#"));
		System.out.println("14------------" + System.currentTimeMillis());
		System.out.println(robotHandle("8#2#52,53"));
		System.out.println(robotHandle("7#"));
		System.out.println(robotHandle("8#1#"));

		System.out.println("15------------" + System.currentTimeMillis());
		System.out.println(robotHandle("2#34,35,36,37,38,39,40,41,42,43,44,45,46,47,48,49,50#0,1,2,3,4,13,14,15,16,17,10,32,12,23,26,25,33#5,6,7,8,9,18,19,20,21,22,24,27,28,29,30,31,11#51,52,53"));
		System.out.println("1------------" + System.currentTimeMillis());
		System.out.println(robotHandle("3#1"));

		System.out.println(robotHandle("5#1#51,52,53"));
		System.out.println("4------------" + System.currentTimeMillis());
		System.out.println(robotHandle("6#1"));
		System.out.println("5------------" + System.currentTimeMillis());

		System.out.println(robotHandle("8#2#0,13,26,32"));
		System.out.println("6------------" + System.currentTimeMillis());
		System.out.println(robotHandle("7#"));
		System.out.println("7------------" + System.currentTimeMillis());
		System.out.println(robotHandle("8#1#")); // 机器人1出牌
		System.out.println("8------------" + System.currentTimeMillis());
		System.out.println(robotHandle("8#2#33,12,25,51"));
		System.out.println("9------------" + System.currentTimeMillis());
		System.out.println(robotHandle("7#"));
		System.out.println("10------------" + System.currentTimeMillis());
		System.out.println(robotHandle("8#1#"));
		System.out.println("11------------" + System.currentTimeMillis());
		System.out.println(robotHandle("8#2#10,23"));
		System.out.println("12------------" + System.currentTimeMillis());
		System.out.println(robotHandle("7#"));
		System.out.println("13------------" + System.currentTimeMillis());
		System.out.println(robotHandle("8#1#"));
		System.out.println("14------------" + System.currentTimeMillis());
		System.out.println(robotHandle("8#2#52,53"));
		System.out.println(robotHandle("7#"));
		System.out.println(robotHandle("8#1#"));

	}

	/**
	 * Turns a comma list into ints, so "0,13,26" gives {0, 13, 26}, and null or "" gives an empty
	 * array. A blank or non-numeric item makes Integer.parseInt throw NumberFormatException.
	 */
	private static int[] getIntFromString(String paremetes) {
		if (paremetes == null || "".equals(paremetes))
			return new int[] {};
		String[] arr = paremetes.split(",");
		int[] p = new int[arr.length];
		for (int i = 0; i < arr.length; i++) {
			p[i] = Integer.parseInt(arr[i]);
		}
		return p;
	}

	public static String robotHandle(String paremetes) {
		// Both handlers get the same three stores in rotated order: rh1 gets (cs1, cs2, cs3) and
		// rh2 gets (cs3, cs1, cs2).
		if (rh1 == null && rh2 == null) {
			ALCardStore cs1 = new ALCardStore();
			ALCardStore cs2 = new ALCardStore();
			ALCardStore cs3 = new ALCardStore();
			rh1 = new RobotHandler(cs1, cs2, cs3);
			rh2 = new RobotHandler(cs3, cs1, cs2);
		}
		// String.split drops trailing empty fields, so "7#" yields only {"7"} and "8#1#" yields
		// {"8", "1"}. The length checks below rely on this.
		String param[] = paremetes.split("#");
		if (param[0].equals("1")) {
			userPid = param[1];
			// The seat list is the user id followed by the robot seats 1 and 2.
			int[] pl = new int[] { Integer.valueOf(userPid), 1, 2 };
			rh1.messageHandling(1, 1, -1, pl, -1, null, null, null, null); // 初始化
			rh2.messageHandling(1, 2, -1, pl, -1, null, null, null, null); // 初始化
			return "0";
		} else if (param[0].equals("2")) {// 发牌
			// Fields 1 to 3 are three hands and field 4 holds the remaining cards. Each handler
			// gets the hands rotated the same way as its stores: rh1 gets (cp2, cp3, cp) and rh2
			// gets (cp3, cp, cp2).
			int[] cp = getIntFromString(param[1]);
			int[] cp2 = getIntFromString(param[2]);
			int[] cp3 = getIntFromString(param[3]);
			int[] pc = getIntFromString(param[4]);
			int[] pl = new int[] { Integer.valueOf(userPid), 1, 2 };
			rh1.messageHandling(3, 1, 1, pl, -1, cp2, cp3, cp, pc); // 设置手牌
			rh2.messageHandling(3, 2, 2, pl, -1, cp3, cp, cp2, pc); // 设置手牌
			return "0";
		} else if (param[0].equals("3")) {
			int userid = Integer.valueOf(param[1]);
			// Any id other than 1 goes to rh2, unlike commands 4, 6 and 8, which act only on 1 or
			// 2.
			if (userid == 1) {
				// 机器人1
				return rh1.messageHandling(2, userid, userid, null, 1, null,
						null, null, null); // 返回叫地主
								
			} else {
				// 机器人2
				return rh2.messageHandling(2, userid, userid, null, 1, null,
						null, null, null); // 返回叫地主
			}
		} else if (param[0].equals("4")) {// 问加倍
			int userid = Integer.valueOf(param[1]);
			if (userid == 1) {
				// 机器人1
				return rh1.messageHandling(2, userid, userid, null, 2, null,
						null, null, null);
			} else if (userid == 2) {
				// 机器人2
				return rh2.messageHandling(2, userid, userid, null, 2, null,
						null, null, null);
			} else {
				return "-1";
			}
		} else if (param[0].equals("5")) {// 地主位置
			int userid = Integer.valueOf(param[1]);
			int[] cp = getIntFromString(param[2]);
			// Both robots receive the same seat id and the cards from field 2.
			rh1.messageHandling(4, 1, userid, null, -1, null, null, null, cp); // 设置地主位置
			rh2.messageHandling(4, 2, userid, null, -1, null, null, null, cp); // 设置地主位置
			return "0";
		}else if (param[0].equals("6")) {
			int userid = Integer.valueOf(param[1]);
			String reponse = "";
			// An id other than 1 or 2 returns the empty string without calling either handler.
			if (userid == 1) {
				// 机器人1
				reponse = rh1.messageHandling(2, userid, userid, null, 3, null,
						null, null, null);
			} else if (userid == 2) {
				// 机器人2
				reponse = rh2.messageHandling(2, userid, userid, null, 3, null,
						null, null, null);
				// Only seat 2's answer is passed to rh1, tagged with seat 2. Seat 1's answer is
				// returned without notifying rh2.
				int[] rep = getIntFromString(reponse);
				rh1.messageHandling(5, 1, userid, null, -1, rep, null, null, null);
			} 
			return reponse;
			
		}else if (param[0].equals("7")) {// 人的出牌
			// "7#" forwards nothing, while "7#3,4" sends {3, 4} to rh2 tagged with seat 0. The
			// input string is echoed back either way.
			if (param.length > 1) {
				int[] dight = getIntFromString(param[1]);
				rh2.messageHandling(5, 2, 0, null, -1, dight, null, null, null);
			}
			return paremetes;
		} else if (param[0].equals("8")) {// 机器人出牌
			int userid = Integer.valueOf(param[1]);
			String reponse = "";
			// A missing cards field becomes an empty array, so "8#1#" passes {} tagged with seat
			// 0.
			if (userid == 1) {
				// 机器人1
				reponse = rh1.messageHandling(5, 1, 0, null, -1, param.length>2 ? getIntFromString(param[2]) : new int[]{}, null,
						null, null); // 返回出牌
				// rh1's own reply is parsed and fed back to rh1, tagged with seat 1.
				rh1.messageHandling(5, 1, 1, null, -1, getIntFromString(reponse),
						null, null, null);
			} else if (userid == 2) {
				// 机器人2
				reponse = rh2.messageHandling(5, 2, 1, null, -1, param.length>2 ? getIntFromString(param[2]) : new int[]{}, null,
						null, null); // 返回出牌
				// Seat 2's reply goes to both handlers, first to rh2 and then to rh1, each tagged
				// with seat 2.
				rh2.messageHandling(5, 2, 2, null, -1, getIntFromString(reponse),
						null, null, null);
				rh1.messageHandling(5, 1, 2, null, -1, getIntFromString(reponse),
						null, null, null); // 通知机器人1
			}
			return reponse;
		} else {
			// An unknown command code echoes the input unchanged.
			return paremetes;
		}
	}
}
