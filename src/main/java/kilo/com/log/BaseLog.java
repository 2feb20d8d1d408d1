package kilo.com.log;

import kilo.com.myexception.FileException;

/**
 * 日志接口，操作日志与错误日志
 */
public interface BaseLog {
	/**
	 * 写入操作日志
	 * 
	 * @param content
	 * @throws FileException
	 */
	public void writeO(String content) throws FileException;

	/**
	 * 读取操作日志
	 * 
	 * @return 当为空或者string为null时则为无日志记录
	 * @throws FileException
	 */
	public StringBuffer readO() throws FileException;

	/**
	 * 写入错误日志
	 * 
	 * @param content
	 * @throws FileException
	 */
	public void writeE(String content) throws FileException;

	/**
	 * 读取错误日志
	 * 
	 * @return 当为空或者string为null时则为无日志记录
	 * @throws FileException
	 */
	public StringBuffer readE() throws FileException;

	/**
	 * 清零操作日志
	 * 
	 * @throws FileException
	 */
	public void clearO() throws FileException;

	/**
	 * 清零错误日志
	 * 
	 * @throws FileException
	 */
	public void clearE() throws FileException;
}
