package com.pelvevan.database.model;

import java.util.Date;

/**
 * 支持评论的对象需要实现此接口
 */
public interface ICommentSupport {

	/**
	 * @return 评论的数量
	 */
	Integer getNumberOfComments();

	/**
	 * @param numberOfComments 评论的数量
	 */
	void setNumberOfComments(Integer numberOfComments);

	/**
	 * @return 最后一条评论的发表时间
	 */
	Date getLastCommentTime();

	/**
	 * @param lastCommentTime 最后一条评论的发表时间
	 */
	void setLastCommentTime(Date lastCommentTime);
}
