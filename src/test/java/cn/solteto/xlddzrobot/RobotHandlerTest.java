/*
 * Tests the Dou Dizhu robot, first through RobotService's '#'-separated commands and console run,
 * then through RobotHandler directly. robot1 builds seat 1 with a given hand, one card for each
 * other seat and a chosen landlord. answer reports one seat's play and returns robot 1's reply.
 * The direct tests pin shape classification, the lowest play that beats, the partner rule, free
 * leads and the call and double thresholds.
 */
package cn.solteto.xlddzrobot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cn.solteto.xlddz.RobotService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The robots as RobotService drives them, and the rules their answers rest on.
 */
public class RobotHandlerTest {
	private static final int[] PLAYERS = { 0, 1, 2 };

	/** Robot 1 with the given hand; seat 0 (the player, before it) and seat 2 hold the rest. */
	private static RobotHandler robot1(int[] hand, int landlord) {
		RobotHandler robot = new RobotHandler(new ALCardStore(), new ALCardStore(), new ALCardStore());
		robot.messageHandling(1, 1, -1, PLAYERS, -1, null, null, null, null);
		// The deal ignores its fourth card list; the bottom cards are added only by message 4.
		robot.messageHandling(3, 1, 1, PLAYERS, -1, hand, new int[] { 40 }, new int[] { 41 }, new int[] { 45, 46, 47 });
		// The bottom cards 45, 46 and 47 (ranks 6, 7 and 8) join the landlord's store. With
		// landlord 1 they enter robot 1's own hand.
		robot.messageHandling(4, 1, landlord, null, -1, null, null, null, new int[] { 45, 46, 47 });
		return robot;
	}

	private static String answer(RobotHandler robot, int seat, int... played) {
		// Only a play by seat 0, robot 1's previous seat, gets an answer; any other seat gets "".
		return robot.messageHandling(5, 1, seat, null, -1, played, null, null, null);
	}

	@Test
	public void robotHandleAnswersEachCommand() {
		assertEquals("0", RobotService.robotHandle("1#0"));
		// Robot 1: three 3s and the 9, 2s; robot 2: 8s to a 2; the player: the rest.
		assertEquals("0", RobotService.robotHandle("2#34,35,36,37,38,39,40,41,42,43,44,45,46,47,48,49,50#"
				+ "0,1,2,3,4,13,14,15,16,17,10,32,12,23,26,25,33#5,6,7,8,9,18,19,20,21,22,24,27,28,29,30,31,11#51,52,53"));
		assertEquals("0", RobotService.robotHandle("3#1"));
		assertEquals("0", RobotService.robotHandle("3#2"));
		assertEquals("0", RobotService.robotHandle("5#1#51,52,53"));
		assertEquals("1", RobotService.robotHandle("4#1"));
		assertEquals("-1", RobotService.robotHandle("4#0"));
		// Robot 1 leads its lowest rank, three 3s (0, 13, 26), with the lowest card held once, 32
		// (rank 6), as kicker.
		assertEquals("0,13,26,32", RobotService.robotHandle("6#1"));
		// Robot 2 beats the trio with three 8s (5, 18, 31) and kicker 27 (rank 1).
		assertEquals("5,18,27,31", RobotService.robotHandle("8#2#0,13,26,32"));
		assertEquals("7#", RobotService.robotHandle("7#"));
		// Robot 1 answers with three 2s (12, 25 and bottom card 51) plus 33, its lowest single.
		assertEquals("12,25,33,51", RobotService.robotHandle("8#1#"));
		// Robot 2 cannot beat a trio of 2s, so it passes with "".
		assertEquals("", RobotService.robotHandle("8#2#12,25,33,51"));
		assertEquals("9#x", RobotService.robotHandle("9#x"));
	}

	@Test
	public void consolePlaysTwoLegalRounds() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			RobotService.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Drops the digits-dashes-digits separator lines, then splits with limit -1 so trailing
		// empty answers (passes) stay in place.
		String[] lines = printed.toString().replaceAll("(?m)^\\d+-+\\d+\\R", "").split("\\R", -1);
		// After command 1, the second round answers as the first: the same deal, the same plays.
		int round = (lines.length - 2) / 2;
		for (int i = 1; i <= round; i++) {
			assertEquals(lines[i], lines[i + round]);
			if (lines[i].length() > 0 && !lines[i].equals("7#")) {
				// Every non-empty answer other than the echoed "7#" must be a legal shape.
				assertNotNull(lines[i], RobotHandler.classify(ints(lines[i])));
			}
		}
	}

	private static int[] ints(String cards) {
		String[] s = cards.split(",");
		int[] c = new int[s.length];
		for (int i = 0; i < s.length; i++)
			c[i] = Integer.parseInt(s[i]);
		return c;
	}

	@Test
	public void classifiesKindsAndRejectsBrokenRows() {
		assertArrayEquals(new int[] { 1, 5, 0, 0 }, RobotHandler.classify(new int[] { 0, 1, 2, 3, 4 }));
		assertArrayEquals(new int[] { 2, 3, 0, 0 }, RobotHandler.classify(new int[] { 0, 13, 1, 14, 2, 15 }));
		assertArrayEquals(new int[] { 3, 2, 1, 0 }, RobotHandler.classify(new int[] { 0, 13, 26, 1, 14, 27, 5, 6 }));
		// Four 6s with singles of ranks 5 and 6 make a four with kicker width 1 and main rank 3.
		assertArrayEquals(new int[] { 4, 1, 1, 3 }, RobotHandler.classify(new int[] { 3, 16, 29, 42, 5, 6 }));
		assertArrayEquals(new int[] { 4, 1, 2, 3 }, RobotHandler.classify(new int[] { 3, 16, 29, 42, 5, 18, 6, 19 }));
		// A trio of 6s with a pair of 8s is kicker width 2.
		assertArrayEquals(new int[] { 3, 1, 2, 3 }, RobotHandler.classify(new int[] { 3, 16, 29, 5, 18 }));
		assertArrayEquals(new int[] { 5, 1, 0, 13 }, RobotHandler.classify(new int[] { 52, 53 }));
		// Ranks 8 to 12 would reach the 2, and chains must end at the A.
		assertNull(RobotHandler.classify(new int[] { 8, 9, 10, 11, 12 }));
		// Two pairs are too short for a pair chain, which needs three.
		assertNull(RobotHandler.classify(new int[] { 0, 13, 1, 14 }));
		assertNull(RobotHandler.classify(new int[] { 0, 1 }));
		// A trio's two kickers must form one pair or match the chain length; two singles for one
		// trio fit neither.
		assertNull(RobotHandler.classify(new int[] { 0, 13, 26, 5, 6 }));
	}

	@Test
	public void answersWithTheLowestPlayThatBeats() {
		int[] hand = { 2, 4, 17, 5, 18, 31, 44, 52, 53 };
		// With 45, 46 and 47 added, the lowest single above the 3 (rank 0) is 4 (rank 4), even
		// though rank 5 is a bomb.
		assertEquals("4", answer(robot1(hand, 1), 0, 3));
		assertEquals("4,17", answer(robot1(hand, 1), 0, 16, 29));
		// No trio above the A is held, so the bomb of 8s answers.
		assertEquals("5,18,31,44", answer(robot1(hand, 1), 0, 11, 24, 37));
		// A plain bomb of 9s is not met with another bomb search; since the sorted hand's
		// second-last card is 52, the rocket answers.
		assertEquals("52,53", answer(robot1(hand, 1), 0, 6, 19, 32, 45));
		assertEquals("", answer(robot1(hand, 1), 0, 52, 53));
		// {0, 1} is no legal shape, so robot 1 passes.
		assertEquals("", answer(robot1(hand, 1), 0, 0, 1));
		// Only my previous seat's play is mine to answer.
		assertEquals("", answer(robot1(hand, 1), 2, 3));
	}

	@Test
	public void farmersSpareThePartnerAndBombOnlyTheLandlord() {
		int[] hand = { 2, 4, 17, 5, 18, 31, 44 };
		// Landlord 2: seat 0 is my partner.
		assertEquals("", answer(robot1(hand, 2), 0, 3));
		// Landlord 0: a pair of 2s is beaten only by the bomb.
		assertEquals("5,18,31,44", answer(robot1(hand, 0), 0, 12, 25));
	}

	@Test
	public void leadsAfterTwoPassesAndPlaysFromHand() {
		RobotHandler robot = robot1(new int[] { 0, 13, 26, 7, 9 }, 2);
		// The trio of 3s leads with the lowest single, 7, as kicker; cards come out in ascending
		// hand order.
		assertEquals("0,7,13,26", robot.messageHandling(2, 1, 1, null, 3, null, null, null, null));
		// An empty play from seat 2 records nothing, and seat 2 is not robot 1's previous seat, so
		// the answer is "".
		assertEquals("", answer(robot, 2));
		// My own trio came round again: a free lead of what is left.
		assertEquals("9", answer(robot, 0));
	}

	@Test
	public void callsAndDoublesByStrength() {
		// Two 2s count 2, jokers 2 and 3: strength 7 meets both the call bar 4 and the double bar
		// 7.
		RobotHandler strong = robot1(new int[] { 12, 25, 52, 53, 0 }, 2);
		assertEquals("1", strong.messageHandling(2, 1, 1, null, 1, null, null, null, null));
		assertEquals("1", strong.messageHandling(2, 1, 1, null, 2, null, null, null, null));
		// Three 2s give strength 3, under the call bar.
		RobotHandler weak = robot1(new int[] { 12, 25, 38, 0 }, 2);
		assertEquals("0", weak.messageHandling(2, 1, 1, null, 1, null, null, null, null));
	}
}
