/*
 * Matches only the exact string "v2"; null or any other value, including "V2", gives false.
 */
package com.norvarel.framework.coldstart;

public class ColdStartVersionChecker {
   public static boolean isV2(String coldStartVersion){
       if("v2".equals(coldStartVersion)){
           return true;
       }
       return false;
   }
}
