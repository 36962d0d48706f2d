package unnamed;

import androidx.annotation.NonNull;

import ru.com.fendania.zulumobile.utils.xml.ParseFinishedException;

/**
 * Handler that accepts every token and does nothing with it. It never asks to skip an element.
 */
public class NoOpParseHandler implements TokenHandler {
   @Override
   public void onAttributeRange(@NonNull Tag tag, @NonNull CharBuffer charBuffer, int nameStart, int nameEnd, int valueStart, int valueEnd) throws ParseFinishedException {
   }

   @Override
   public void onDocumentStart(@NonNull Tag tag) throws ParseFinishedException {
   }

   @Override
   public void onStartTag(@NonNull Tag tag, int count, @NonNull String[] strings) throws ParseFinishedException {
   }

   @Override
   public void onText(@NonNull CharBuffer charBuffer, int start, int end) throws ParseFinishedException {
   }

   @Override
   public void onEndTag(@NonNull Tag tag, int count, @NonNull String[] strings) throws ParseFinishedException {
   }

   @Override
   public boolean isElementClosed(@NonNull Tag tag) {
      // Closure comes from the tag's own flag, because this handler keeps no state.
      return tag.closed;
   }

   @Override
   public boolean isSkipping() {
      return false;
   }

   @Override
   public boolean shouldSkipElement(@NonNull Tag t) {
      return false;
   }
}
