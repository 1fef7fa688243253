/*
 * Maps the operating-system name from SystemUtils to one of three labels: windows, mac, or linux
 * for anything else. main only prints a greeting.
 */
package com.almevan.newDisplayTool;

import org.apache.commons.lang.SystemUtils;

public class AlmevanFolderCreator {

    //Os Name
    String os = "Windows";
	public AlmevanFolderCreator(){
        
        //os check
        os =  SystemUtils.OS_NAME.toLowerCase();
            
        System.out.println("Using SystemUtils: " + os);
            
        if( os.indexOf("windows") != -1 ) {
            os = "windows";
        } else if ( os.indexOf("mac") != -1 ) {
            os = "mac";
        } else {
            os = "linux";
        }
	}
	public static void main(String[] args) {
	    System.out.println("Hello");
	}
}
