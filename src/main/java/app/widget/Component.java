package app.widget;

import javax.microedition.lcdui.Graphics;

/**
 * 组件接口
 */
public interface Component {

		/**
		 * 加载组件需要的资源
		 * @throws Exception
		 */
		void acquire() throws Exception;

		/**
		 * 绘制组件
		 * @param g
		 * @throws Exception
		 */
		void paint(Graphics g) throws Exception;

		/**
		 * 更新组件
		 * @throws Exception
		 */
		boolean update() throws Exception;

		/**
		 * 释放组件持有的资源
		 * @param all 为真时同时释放全部引用,组件不可再用
		 */
		void release(boolean all);
}
