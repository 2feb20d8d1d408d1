/*
 * Callbacks that receive the path of a clicked directory or file.
 */
package kilo.com.cg;

/**
 * 文件浏览器回调接口
 */
public interface OnFileBrowserListener {
	public void onDirItemClick(String filePath);

	public void onFileItemClick(String filePath);
}
