/*
 * Downloads image URLs concurrently, one thread per URL, each passing its URL and a numbered file
 * name to Utility.saveImageFile. download names and starts the threads and returns without waiting
 * for them; main supplies sample URLs and the desktop folder.
 */
package net.melvetec.img;

import java.io.File;
import java.util.ArrayList;

import old.display.Utility;

public class ImgDonwloader extends Thread{
    private String url;
    private String name;

    public ImgDonwloader(String name,String url){
        this.name=name;
        this.url=url;
    }

    @Override
    public void run(){
        try {
            // An exception is printed and ends only this thread, leaving the other downloads
            // running.
            Utility.saveImageFile(url,name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        ArrayList<String> urls=new ArrayList<>();
        urls.add("https://img1.fpassets.com/is/image/FreePeople/37347309_001_c?$product$&wid=602");
        urls.add("https://img1.fpassets.com/is/image/FreePeople/36156354_016_0?$product$&wid=602");
        urls.add("https://img1.fpassets.com/is/image/FreePeople/37347309_001_a?$product$&wid=602");

        download(urls,System.getProperty("user.home")+File.separator+"Desktop"+File.separator );
    }
    public static void download(ArrayList<String> urls,String pathName){
        int num=0;
        for(int i=0;i<urls.size();i++) {
            num++;
            // Numbers below 10 get a leading zero: the third URL is saved as pathName + "a03.jpg",
            // the tenth as "a10.jpg".
            ImgDonwloader downloader = new ImgDonwloader(pathName + "a" + (num < 10 ? "0" + num : num) + ".jpg", urls.get(i));
            downloader.start();
        }
    }
}
