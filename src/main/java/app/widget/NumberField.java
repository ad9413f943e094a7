/*
 * Shows an integer that the keys can change, optionally followed by a separator character and
 * maxValue, as in "7/20". formatValue() writes the text backwards into one shared buffer, sets
 * textLength and returns the start index. Painting and measuring both reformat into that buffer
 * before drawing or measuring it. The value is always kept clamped to [minValue, maxValue]. A
 * change marks the last rendered area dirty through reportBounds.
 */
package app.widget;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 数字编辑器组件
 */
public final class NumberField extends Widget {

		/** 文本对齐方式 */
		public int align;

		/** 文本字体 */
		public Font font;

		/** 文本颜色 */
		public int color;

		/** 数值与最大值之间的分隔字符;0 时不显示分隔字符和最大值 */
		public char suffix;

		/** 当前值 */
		public int value;

		/** 最小值 */
		public int minValue;

		/** 最大值 */
		public int maxValue;

		/** 按键变化增量 */
		public int step;

		/** 大步进变化增量 */
		public int bigStep;

		/** 内部缓冲 */
		protected char[] buffer;

		/** 最后格式化的文本长度 */
		protected int textLength;

		/**
		 * 创建数字编辑器
		 */
		public NumberField(int align, int background, Font font, int color,
				char suffix, int value, int minValue, int maxValue, int step,
				int bigStep) {
				super(background);
				this.align = align;
				this.font = font;
				this.color = color;
				this.suffix = suffix;
				// The value is clamped with the parameters, before the fields are assigned.
				this.value = Math.max(minValue, Math.min(value, maxValue));
				this.minValue = minValue;
				this.maxValue = maxValue;
				this.step = step;
				this.bigStep = bigStep;
				// 缓冲预留足够空间存放数值、分隔字符和最大值
				buffer = new char[23];
				formatValue(this.value);
		}

		/**
		 * 释放组件资源
		 */
		public void release() {
				font = null;
				buffer = null;
		}

		/**
		 * 绘制组件背景和数值文本
		 */
		protected void paintContent(Graphics g, int w, int h) {
				GraphicsUtil.fillColorRect(background, g, 0, 0, w, h);
				g.setFont(font);
				g.setColor(color);
				// MIDP text anchors do not accept VCENTER, so vertical centring works out the top
				// y as (h - font height) / 2 and swaps VCENTER for TOP. For h 30 and font height
				// 12, y is 9. The x value is w/2 for HCENTER, w for RIGHT and 0 otherwise; y is h
				// for BOTTOM and 0 otherwise.
				if ((align & Graphics.HCENTER) != 0) {
						if ((align & Graphics.VCENTER) != 0) {
								// Java evaluates arguments left to right, so formatValue runs and
								// updates textLength before the next argument reads it.
								g.drawChars(buffer, formatValue(value),
										textLength, w >> 1, (h - font
												.getHeight()) >> 1, (align & ~Graphics.VCENTER)
												| Graphics.TOP);
						} else {
								if ((align & Graphics.BOTTOM) != 0) {
										g.drawChars(buffer, formatValue(value),
												textLength, w >> 1, h, align);
								} else {
										g.drawChars(buffer, formatValue(value),
												textLength, w >> 1, 0, align);
								}
						}
				} else {
						if ((align & Graphics.RIGHT) != 0) {
								if ((align & Graphics.VCENTER) != 0) {
										g.drawChars(buffer, formatValue(value),
												textLength, w, (h - font
														.getHeight()) >> 1, (align & ~Graphics.VCENTER)
														| Graphics.TOP);
								} else {
										if ((align & Graphics.BOTTOM) != 0) {
												g.drawChars(buffer,
														formatValue(value),
														textLength, w, h, align);
										} else {
												g.drawChars(buffer,
														formatValue(value),
														textLength, w, 0, align);
										}
								}
						} else {
								if ((align & Graphics.VCENTER) != 0) {
										g.drawChars(buffer, formatValue(value),
												textLength, 0, (h - font
														.getHeight()) >> 1, (align & ~Graphics.VCENTER)
														| Graphics.TOP);
								} else {
										if ((align & Graphics.BOTTOM) != 0) {
												g.drawChars(buffer,
														formatValue(value),
														textLength, 0, h, align);
										} else {
												g.drawChars(buffer,
														formatValue(value),
														textLength, 0, 0, align);
										}
								}
						}
				}
		}

		/**
		 * 计算组件需要的大小
		 */
		public void measure() {
				// Width is the wider of the texts for minValue and maxValue, so the field never
				// changes size as the value changes. This leaves the buffer holding the maxValue
				// text, but paint formats again before drawing.
				minWidth = maxWidth = Math.max(font.charsWidth(buffer,
						formatValue(minValue), textLength), font.charsWidth(
						buffer, formatValue(maxValue), textLength));
				minHeight = maxHeight = font.getHeight();
		}

		/**
		 * 将整数数值转换为文本格式
		 * 
		 * @param value
		 *            整数值
		 * @return 文本使用的起始下标
		 */
		protected int formatValue(int value) {
				// Digits are written backwards from the end of the buffer: first the maximum and
				// its separator, then the value in front. Value 7, suffix '/' and maxValue 20 give
				// "7/20", textLength 4, start index 19. do/while makes 0 print as "0".
				int i = buffer.length;
				if (suffix != 0) {
						int j = Math.abs(maxValue);
						do {
								buffer[--i] = (char) ('0' + j % 10);
								j /= 10;
						} while (j > 0);
						if (maxValue < 0) {
								buffer[--i] = '-';
						}
						buffer[--i] = suffix;
				}
				int j = Math.abs(value);
				do {
						buffer[--i] = (char) ('0' + j % 10);
						j /= 10;
				} while (j > 0);
				if (value < 0) {
						buffer[--i] = '-';
				}
				textLength = buffer.length - i;
				return i;
		}

		/**
		 * 处理按键消息
		 */
		public boolean handleKey(GameMidlet game) {
				int newValue;
				if (game.upPressed) {
						newValue = value + step;
				} else if (game.downPressed) {
						newValue = value - step;
				} else if (game.leftPressed) {
						newValue = value - bigStep;
				} else if (game.rightPressed) {
						newValue = value + bigStep;
				} else if (game.lastKey >= '0' && game.lastKey <= '9') {
						// A digit key appends to the value: 12 then '5' gives 125, -12 gives -125.
						// '*' drops the last digit: 125 gives 12. The result is clamped below.
						newValue = value * 10 + (value < 0 ? '0' - game.lastKey : game.lastKey - '0');
				} else if (game.lastKey == '*') {
						newValue = value / 10;
				} else {
						// Keys with no meaning here are still reported as handled.
						return true;
				}
				// Example with range 0..100: value 50 and digit '7' give 507, clamped to 100. Only
				// a real change triggers a redraw request.
				newValue = Math.max(minValue, Math.min(newValue, maxValue));
				if (newValue != value) {
						value = newValue;
						reportBounds(game);
				}
				return true;
		}
}
