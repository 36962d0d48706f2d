/*
 * Maps each ResourceScheme constant to a fixed small case number through its ordinal, so code can
 * switch on a scheme by looking up these numbers.
 */
package ru.com.fendania.zulumobile.core;

import unnamed.ResourceScheme;

public class SourceTypeSwitchMap {
   
   /**
    * Indexed by ResourceScheme ordinal. Each listed constant gets a fixed case number from 1 to 7, and
    * any ordinal not listed here stays 0.
    */
   public static final int[] $SwitchMap$unnamed$SourceType = new int[ResourceScheme.values().length];
   
   static {
      // Each assignment has its own catch, so a constant missing from ResourceScheme at run time
      // only leaves that entry at 0 while the others are still filled.
      try {
         SourceTypeSwitchMap.$SwitchMap$unnamed$SourceType[ResourceScheme.GEO.ordinal()] = 1;
      }
      catch (NoSuchFieldError e) {}
      try {
         SourceTypeSwitchMap.$SwitchMap$unnamed$SourceType[ResourceScheme.FILE.ordinal()] = 2;
      }
      catch (NoSuchFieldError e) {}
      try {
         SourceTypeSwitchMap.$SwitchMap$unnamed$SourceType[ResourceScheme.CONTENT.ordinal()] = 3;
      }
      catch (NoSuchFieldError e) {}
      try {
         SourceTypeSwitchMap.$SwitchMap$unnamed$SourceType[ResourceScheme.HTTP.ordinal()] = 4;
      }
      catch (NoSuchFieldError e) {}
      try {
         SourceTypeSwitchMap.$SwitchMap$unnamed$SourceType[ResourceScheme.HTTPS.ordinal()] = 5;
      }
      catch (NoSuchFieldError e) {}
      try {
         SourceTypeSwitchMap.$SwitchMap$unnamed$SourceType[ResourceScheme.SMB.ordinal()] = 6;
      }
      catch (NoSuchFieldError e) {}
      try {
         SourceTypeSwitchMap.$SwitchMap$unnamed$SourceType[ResourceScheme.UNKNOWN.ordinal()] = 7;
      }
      catch (NoSuchFieldError e) {}
   }
}
