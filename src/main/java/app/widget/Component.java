package app.widget;

import javax.microedition.lcdui.Graphics;

/**
 * 组件接口
 */
public interface Component {

		/**
		 * 释放组件持有的资源
		 * @throws Exception
		 */
		void release() throws Exception;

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
		 * 设置焦点
		 * @param focus
		 */
		void setFocused(boolean focus);
}
