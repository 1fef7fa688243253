package old.display;

import java.io.File;

public class DeleteDirectory {

	private static final String SRC_FOLDER = "C:\\example-new";
 
	public static void main(String[] args) {
 
		File directory = new File(SRC_FOLDER);
 
		// make sure directory exists
		if(!directory.exists()){
			System.out.println("Directory does not exist.");
			System.exit(0);
 
		}else{
 
		   delete(directory);
 
		}
 
		System.out.println("Done");
	}
	public static void delete(File directory){
 
		try{
 
			if(directory.isDirectory()){
 
				// list all the directory contents
				if(directory.list().length==0){
 
					directory.delete();
				System.out.println("Directory is deleted : " 
                                                 + directory.getAbsolutePath());
 
				}else{
 
				   String files[] = directory.list();
 
				   for (String temp : files) {
				      //construct the file structure
				      File fileDelete = new File(directory, temp);
 
				      //recursive delete
				     delete(fileDelete);
				   }
 
				   //check the directory again, if empty then delete it
				   if(directory.list().length==0){
				     directory.delete();
				     System.out.println("Directory is deleted : " 
                                                  + directory.getAbsolutePath());
				   }
				}
 
			}else{
				//if file, then delete it
				directory.delete();
				System.out.println("File is deleted : " + directory.getAbsolutePath());
			}
 
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
