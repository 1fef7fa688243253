/*
 * Calls within90days for two sample addresses and prints each boolean; each check makes a live
 * gateway request.
 */
package net.melvetec.db;

public class DaoTest {
	private static final String tool = "NewDisplay";
	private static final String version = "310";

	public static void main(String[]args){
		String email = "user1@mail.example";
		Boolean result = Dao.within90days(email);
		System.out.println(result);
		
		email = "user2@mail.example";
		result = Dao.within90days(email);
		System.out.println(result);
		
	}
	
	

	

}
