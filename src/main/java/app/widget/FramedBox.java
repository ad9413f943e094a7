/*
 * Draws an optional one-pixel outer outline and an optional inner outline, inset from the edges,
 * then fills the background and renders one child inside the padding. measure() adds the same
 * inset, padding and outline widths to the child's sizes, so the child gets whatever space
 * remains.
 */
package app.widget;

import javax.microedition.lcdui.Graphics;

/**
 * 在外部绘制边框和背景的组件
 */
public final class FramedBox extends Widget {

		/** 内边框颜色,为负时不绘制 */
		public int innerColor;

		/** 外边框颜色,为负时不绘制 */
		public int outerColor;

		/** 水平插入边框的距离 */
		public int insetX;

		/** 竖直插入边框的距离 */
		public int insetY;

		/** 水平内边距 */
		public int padX;

		/** 竖直内边距 */
		public int padY;

		/** 内容组件 */
		public Widget child;

		/**
		 * 创建框组件
		 */
		public FramedBox(int background, int innerColor, int outerColor,
				int insetX, int insetY, int padX, int padY, Widget child) {
				super(background);
				this.innerColor = innerColor;
				this.outerColor = outerColor;
				this.insetX = insetX;
				this.insetY = insetY;
				this.padX = padX;
				this.padY = padY;
				this.child = child;
		}

		/**
		 * 释放框组件资源
		 */
		public void release() {
				if (child != null) {
						child.release();
				}
				child = null;
		}

		/**
		 * 渲染边框和内容组件
		 */
		protected void paintContent(Graphics g, int w, int h) {
				int x = insetX;
				int y = insetY;
				w = w - (insetX + insetX);
				h = h - (insetY + insetY);
				if (outerColor >= 0) {
						g.setColor(outerColor);
						// drawRect with width w - 1 covers w pixels, hence the pre-decrement. Each
						// outline uses up 2 pixels per axis, which matches the +2 in measure.
						// Example: w 20 with insetX 2 gives 16; the outline covers 16 pixels, then
						// x is 3 and w is 14.
						g.drawRect(x, y, --w, --h);
						++x;
						++y;
						--w;
						--h;
				}
				if (innerColor >= 0) {
						g.setColor(innerColor);
						g.drawRect(x, y, --w, --h);
						++x;
						++y;
						--w;
						--h;
				}
				GraphicsUtil.fillColorRect(background, g, x, y, w, h);
				x += padX;
				y += padY;
				if (child != null) {
						g.translate(x, y);
						// The child's area is the space inside the outlines minus the padding on
						// both sides.
						child.render(g, w - padX - padX, h - padY - padY);
						g.translate(-x, -y);
				}
		}

		/**
		 * 计算组件需要的大小
		 */
		public void measure() {
				minWidth = maxWidth = (insetX + insetX + padX + padX)
						+ (innerColor >= 0 ? 2 : 0)
						+ (outerColor >= 0 ? 2 : 0);
				minHeight = maxHeight = (insetY + insetY + padY + padY)
						+ (innerColor >= 0 ? 2 : 0)
						+ (outerColor >= 0 ? 2 : 0);
				if (child == null) {
						return;
				}
				child.measure();
				minWidth += child.minWidth;
				minHeight += child.minHeight;
				maxWidth += child.maxWidth;
				maxHeight += child.maxHeight;
		}

		/**
		 * 转发按键消息
		 */
		public boolean handleKey(GameMidlet game) {
				return child != null && child.handleKey(game);
		}
}
