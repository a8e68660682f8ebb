package com.vivo.hook;

/**
 * Contract for a hook that reports whether it is usable and which callers it may serve.
 */
public interface HybridHook {

	/**
	 * 安装
	 */
	void install(String action);

	/**
	 * 是否hook插件可生效
	 */
	boolean isEnabled();

	/**
	 * 判断调用者是否可以调用该方法
	 * 
	 * @return 返回true,表示可以调用,其他情况不允许调用
	 */
	boolean canHandle(String pkg, String caller);

}
