package app.widget;

import javax.microedition.lcdui.Graphics;

/**
 * 基本组件
 */
public class Widget {

		public int offsetX;

		/** 组件背景颜色 */
		public int background;

		// ------ 组件尺寸 ------

		/** 组件最小尺寸 */
		public int minWidth, minHeight;

		/** 组件最大尺寸 */
		public int maxWidth, maxHeight;

		// ------ 最后一次渲染的状态 ----

		/** 组件最后一次渲染时的平移坐标 */
		public int translateX, translateY;

		/** 组件最后一次渲染的区域大小 */
		public int width, height;

		/**
		 * 创建新组件并且初始化组件背景色
		 * @param background
		 */
		public Widget(int background) {
				this.background = background;
				translateX = 0;
				translateY = 0;
				// This default area is what reportBounds reports until the first render.
				width = GraphicsUtil.SCREEN_WIDTH;
				height = GraphicsUtil.SCREEN_HEIGHT;
		}

		/**
		 * 释放组件资源
		 */
		public void release() {
		}

		// ------ 渲染流程管理 ------

		/**
		 * 渲染组件流程
		 * @param g
		 * @param w
		 * @param h
		 */
		public void render(Graphics g, int w, int h) {
				// Records the translation and size of this paint so reportBounds can later mark
				// exactly this area dirty.
				translateX = g.getTranslateX();
				translateY = g.getTranslateY();
				width = w;
				height = h;
				paintContent(g, w, h);
		}

		/**
		 * 根据指定的大小绘制组件
		 * @param g
		 * @param w
		 * @param h
		 */
		protected void paintContent(Graphics g, int w, int h) {
				GraphicsUtil.fillColorRect(background, g, 0, 0, w, h);
		}

		// ------ 布局计算管理 -----

		/**
		 * 计算需要的尺寸大小
		 */
		public void measure() {
		}

		/**
		 * 向 game 报告组件最后一次渲染的区域
		 */
		public void reportBounds(GameMidlet game) {
				game.addDirtyArea(translateX, translateY, width, height);
		}

		// ------ 按键管理 --------

		/**
		 * 处理组件按键事件
		 * @param game 按键状态
		 */
		public boolean handleKey(GameMidlet game) {
				// By default keys are not consumed.
				return false;
		}
}
