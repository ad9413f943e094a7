/*
 * Loads, updates and shows a four-entry high-score table kept in a record store. The constructor
 * reads each stored record into names, scores and display strings, and fills missing slots with
 * generated entries. If the new score qualifies, it shifts lower entries down, asks for a name and
 * rewrites the changed records. Paint then draws ranks, names and scores, and update keeps the
 * table up until a countdown runs out or select or skip is pressed.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import app.widget.Component;
import app.widget.GraphicsUtil;
import app.widget.Widget;

final class HighScores implements Component, Resources {

	private Main game;
	/**
	 * Frames left to show the table. It is set to 857 only when a new score enters, so otherwise
	 * the first update ends the display.
	 */
	private int remainingTicks;
	private String[] rankLabels;
	private String[] names;
	private String[] scoreTexts;

	HighScores(Main game, int score) throws Exception {
		this.game = game;
		
		// Record IDs are used as rank + 1, so records 1-4 hold ranks 1-4 in order.
		RecordStore recordStore = RecordStore.openRecordStore("_", true);
		rankLabels = new String[4];
		names = new String[4];
		scoreTexts = new String[4];
		int[] scores = new int[4];
		byte[] data = new byte[28];
		char[] name = new char[10];

		int recordNum;
		for (recordNum = 0; recordNum < 4; ++recordNum) {
			rankLabels[recordNum] = String.valueOf(recordNum + 1);
		}

		recordNum = recordStore.getNumRecords();
		int size;
		int idx;
		if (recordNum > 4) {
			throw new Exception("invalid recordN for top data");
		}

		for (idx = 0; idx < recordNum; ++idx) {
			// Each 28-byte record holds the name length n in byte 0, the name as big-endian 16-bit
			// chars in bytes 1..2n, and the score in the next four bytes, big-endian.
			size = recordStore.getRecord(idx + 1, data, 0);
			if (size != 28) {
				throw new Exception("invalid record byteN for top data");
			}

			size = data[0];

			for (int ch = 0; ch < size; ++ch) {
				// & 255 keeps the low byte's sign extension from setting the high bits of the
				// char.
				name[ch] = (char) ((data[1 + ch + ch] << 8) | data[2 + ch + ch] & 255);
			}

			names[idx] = new String(name, 0, size);
			scores[idx] = data[size + size + 1] << 24
					| (data[size + size + 2] & 255) << 16
					| (data[size + size + 3] & 255) << 8
					| data[size + size + 4] & 255;
			scoreTexts[idx] = String.valueOf(scores[idx]);
		}

		// Missing ranks get a random default name and the score 100 * (5 - idx), giving 500, 400,
		// 300, 200 for ranks 1-4. They are appended, so each new record ID must come out as idx +
		// 1.
		for (idx = recordNum; idx < 4; ++idx) {
			names[idx] = Resources.DEFAULT_NAMES[(game.random
					.nextInt() >>> 1) % 2 + 1];

			scores[idx] =  100 * (4 - idx + 1);
			scoreTexts[idx] = String.valueOf(scores[idx]);
			encodeRecord(scores, data, idx);
			int newRecordId = recordStore.addRecord(data, 0, 28);
			if (newRecordId != idx + 1) {
				throw new Exception("invalid record id for top data");
			}
		}

		// Ties go above, so a score equal to an entry moves that entry down. Example: with 500,
		// 400, 300, 200 and score 350, slot 3 takes 300, the loop stops at slot 2 since 350 < 400,
		// and 350 goes into slot 2.
		if (score >= scores[3]) {
			for (idx = 3; idx > 0; --idx) {
				if (score < scores[idx - 1]) {
					break;
				}

				names[idx] = names[idx - 1];
				scores[idx] = scores[idx - 1];
				scoreTexts[idx] = scoreTexts[idx - 1];
				encodeRecord(scores, data, idx);
				recordStore.setRecord(idx + 1, data, 0, 28);
			}

			names[idx] = (new NameInputBox(game)).askName();
			scores[idx] = score;
			scoreTexts[idx] = String.valueOf(score);
			encodeRecord(scores, data, idx);
			recordStore.setRecord(idx + 1, data, 0, 28);
			remainingTicks = 857;
			game.repaintAll();
		}

		try {
			recordStore.closeRecordStore();
		} catch (Throwable e) {
			System.out.println("throw is " + e.toString());
		}

		System.gc();
	}

	/**
	 * Writes names[index] and scores[index] into data. Names are cut to 10 chars so the length
	 * byte, 20 name bytes and 4 score bytes fit in the 28-byte record.
	 */
	private void encodeRecord(int[] scores, byte[] data, int index) {
		data[0] = (byte) Math.min(names[index].length(), 10);

		for (int i = 0; i < data[0]; ++i) {
			data[i + i + 1] = (byte) (names[index].charAt(i) >>> 8);
			data[i + i + 2] = (byte) names[index].charAt(i);
		}

		data[data[0] + data[0] + 1] = (byte) (scores[index] >>> 24);
		data[data[0] + data[0] + 2] = (byte) (scores[index] >>> 16);
		data[data[0] + data[0] + 3] = (byte) (scores[index] >>> 8);
		data[data[0] + data[0] + 4] = (byte) scores[index];
	}

	public void acquire() {
	}

	/**
	 * The widget tree is rebuilt on each paint from the three string columns and released right
	 * after drawing.
	 */
	public void paint(Graphics g) {
		GraphicsUtil.drawCentered(GraphicsUtil.createFrame(GraphicsUtil.createContainer(
				GraphicsUtil.ANCHOR_TOP,
				new Widget[] {
						GraphicsUtil.createSimpleChoice(true, Resources.TOP_TITLE),
						GraphicsUtil.createContainer(
								GraphicsUtil.ANCHOR_HCENTER,
								new Widget[] {
										GraphicsUtil.createCenteredChoice(GraphicsUtil.ANCHOR_LEFT, false, rankLabels),
										GraphicsUtil.createCenteredChoice(GraphicsUtil.ANCHOR_LEFT, false, names),
										GraphicsUtil.createCenteredChoice(GraphicsUtil.ANCHOR_RIGHT, false, scoreTexts) }) })), g).release();
		System.gc();
	}

	public boolean update() throws Exception {
		// Counts down one per call; with remainingTicks at 0, the first call makes it -1 and
		// returns false.
		return --remainingTicks >= 0 && !game.selectPressed && !game.skipPressed;
	}

	public void release(boolean all) {
		if (all) {
			rankLabels = null;
			names = null;
			scoreTexts = null;
			game = null;
		}

	}
}
