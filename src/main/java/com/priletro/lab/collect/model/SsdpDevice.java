/*
 * Pairs a device name with its IP address and derives a display resolution from the name's second
 * underscore-separated part.
 */
package com.priletro.lab.collect.model;

public class SsdpDevice {
    public String name;
    public String ip;

    public SsdpDevice(String name,String ip){
        this.name = name;
        this.ip = ip;
    }

    public int getResolution(){
        // Example: "cam_100z" splits into ["cam","100z"] and yields 768. A name with no
        // underscore, or with an unlisted suffix, keeps the default 512. A null name makes split
        // throw a NullPointerException.
        String[] res = name.split("_");
        int resolution = 512;
        if(res.length>=2){
            if("50z".equals(res[1])){
                resolution = 512;
            }else if("65z".equals(res[1])){
                resolution = 512;
            }else if("100z".equals(res[1])){
                resolution = 768;
            }else if("65s".equals(res[1])){
                resolution = 720;
            }else if("100s".equals(res[1])){
                resolution = 1024;
            }else{
                resolution = 512;
            }
        }
        return resolution;
    }

    public String getName(){
        return  this.name;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getIp(){
        return  this.ip;
    }

    public void setIp(String ip){
        this.ip = ip;
    }
}
