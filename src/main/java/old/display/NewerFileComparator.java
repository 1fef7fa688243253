/*
 * Orders files newest first by last-modified time; main lists one directory, prints the list,
 * sorts it with this comparator and prints each name in the new order.
 */
package old.display;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NewerFileComparator implements Comparator<File> {

    @Override
	public final  int compare ( final File o1,final File o2) {
        int r = 0;

        // If either side is null, the files compare as equal (0).
        if ( o1 == null || o2 == null )
            return( r );

        long l1 = o1.lastModified();
        long l2 = o2.lastModified();
        // The long difference goes through signum, giving -1, 0 or 1, so the int cast cannot
        // truncate; l1=2000, l2=1000 gives -1, placing o1 first.
        r = (int) Math.signum(l2 - l1);

        return( r );
    }
	public static void main(String[] args) {
		  File d = new File("/Users/sampleuser/ALMEVAN/template");
	      File[] files = d.listFiles();
	      ArrayList<File> list = new ArrayList<File>();
	      for(int i = 0 ; i < files.length ; i++){
	        list.add(files[i]);
	      }
	      System.out.println(list);
	      Collections.sort(list, new NewerFileComparator());
	      for(File line : list){
	        System.out.println(line.getName());
	      }
	}

}
