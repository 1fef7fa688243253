/*
 * Holds text templates for generated comments and picks random pieces from them. Callers fill
 * three pattern lists through the setters and the title list through the live list that
 * getCommentTitleList returns. They then call setMixComment or setTitle, which store a random
 * result and its indices for the getters. setNicknameComment separately substitutes a nickname
 * into a given text, and comment is a plain stored value.
 */
package old.display;

import java.util.ArrayList;
import java.util.Random;

public class Comment {
	private ArrayList<String> CommentPatternList1 = new ArrayList<String>();
	private ArrayList<String> CommentPatternList2 = new ArrayList<String>();
	private ArrayList<String> CommentPatternList3 = new ArrayList<String>();
	private int commentNo1 = 0;
	private int commentNo2 = 0;
	private int commentNo3 = 0;
	protected String comment = null;
	protected String title = null;
	private int titleNo = 0;
	private String nicknameComment;
	private String mixComment = null;
	private ArrayList<String> commentTitleList = new ArrayList<String>();
	public ArrayList<String> getCommentPatternList1() {
		return CommentPatternList1;
	}

	private void alert(ArrayList<String> commentList) {

	}

	public void setCommentPatternList1(ArrayList<String> commentPatternList1) {
		CommentPatternList1 = commentPatternList1;
	}

	public ArrayList<String> getCommentPatternList2() {
		return CommentPatternList2;
	}

	public void setCommentPatternList2(ArrayList<String> commentPatternList2) {
		CommentPatternList2 = commentPatternList2;
	}

	public ArrayList<String> getCommentPatternList3() {
		return CommentPatternList3;
	}

	public void setCommentPatternList3(ArrayList<String> commentPatternList3) {
		CommentPatternList3 = commentPatternList3;
	}

	/**
	 * Replaces every occurrence of the placeholder in Comment with nickname, or with a fixed
	 * substitute when nickname is null; a null Comment throws NullPointerException, and the result
	 * is read back through getNicknameComment.
	 */
	public void setNicknameComment(String Comment, String nickname) {

		System.out.println("setNicknameComment Row" + Comment);
		if (nickname != null) {
			this.nicknameComment = Comment.replace("ニックネーム", nickname);
			System.out.println("setNicknameComment to" + nickname + ":"
					+ this.nicknameComment);
		} else {
			this.nicknameComment = Comment.replaceAll("ニックネーム", "ブロガー");
			System.out.println("setNicknameComment null" + this.nicknameComment);

		}
	}

	public String getNicknameComment() {
		return nicknameComment;
	}

	public ArrayList<String> getCommentTitleList() {
		return commentTitleList;
	}

	/**
	 * Each call rebuilds mixComment from scratch; for example, picks 2, 0 and 1 yield list1[2] +
	 * list2[0] + list3[1], and those indices stay readable through getCommentNo1, getCommentNo2
	 * and getCommentNo3.
	 */
	public void setMixComment() {

		Random random = new Random();
		this.mixComment = null;
		// Only list 1 is checked: lists 2 and 3 must also be non-empty, because Random.nextInt
		// throws IllegalArgumentException for a bound of zero.
		if (!this.CommentPatternList1.isEmpty()) {
			setCommentNo1(random.nextInt(this.CommentPatternList1.size()));
			mixComment = CommentPatternList1.get(this.commentNo1);
			setCommentNo2(random.nextInt(this.CommentPatternList2.size()));
			mixComment += CommentPatternList2.get(this.commentNo2);
			setCommentNo3(random.nextInt(this.CommentPatternList3.size()));
			mixComment += CommentPatternList3.get(this.commentNo3);
		} else {
			System.out.println("please do setCommentPatternList before setMixComment");
		}

	}

	public String getMixComment() {
		return mixComment;
	}

	public int getCommentNo1() {
		return commentNo1;
	}

	private void setCommentNo1(int commentNo) {
		this.commentNo1 = commentNo;
	}

	public int getCommentNo2() {
		return commentNo2;
	}

	private void setCommentNo2(int commentNo) {
		this.commentNo2 = commentNo;
	}

	public int getCommentNo3() {
		return commentNo3;
	}

	private void setCommentNo3(int commentNo) {
		this.commentNo3 = commentNo;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Resets title to null first, so with an empty title list getTitle returns null while titleNo
	 * keeps its previous value.
	 */
	public void setTitle() {
		Random random = new Random();
		title = null;
		if (!commentTitleList.isEmpty()) {
			this.titleNo = random.nextInt(commentTitleList.size());
			this.title = this.commentTitleList.get(this.titleNo);
		} else
			System.out
					.println("please do setCommentPatternList before setTitle");

		this.title = title;
	}

	public int getTitleNo() {
		return titleNo;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
