/*
 * Maps each TileState ordinal to the case numbers 1 to 4 in declaration order, for switching on a
 * state.
 */
package ru.com.fendania.zulumobile.core;

public class TileStateSwitchMap {
   
   public static final int[] $SwitchMap$ru$com$fendania$zulumobile$core$TileState = new int[TileState.values().length];
   
   static {
      // A constant missing at run time throws NoSuchFieldError, caught here so the other entries
      // are still filled.
      try {
         TileStateSwitchMap.$SwitchMap$ru$com$fendania$zulumobile$core$TileState[TileState.USED.ordinal()] = 1;
      }
      catch (NoSuchFieldError e) {}
      try {
         TileStateSwitchMap.$SwitchMap$ru$com$fendania$zulumobile$core$TileState[TileState.QUEUED.ordinal()] = 2;
      }
      catch (NoSuchFieldError e) {}
      try {
         TileStateSwitchMap.$SwitchMap$ru$com$fendania$zulumobile$core$TileState[TileState.RELEASED.ordinal()] = 3;
      }
      catch (NoSuchFieldError e) {}
      try {
         TileStateSwitchMap.$SwitchMap$ru$com$fendania$zulumobile$core$TileState[TileState.RELEASED_AFTER_DRAW.ordinal()] = 4;
      }
      catch (NoSuchFieldError e) {}
   }
}
