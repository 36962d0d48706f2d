/*
 * TokenHandler whose element, tag and text callbacks all ignore their input; it never asks to
 * skip, and decides containers from each tag's closed flag alone.
 */
package unnamed;

import androidx.annotation.NonNull;

import ru.com.fendania.zulumobile.utils.xml.ParseFinishedException;

public class NoOpParseHandler implements TokenHandler {
   @Override
   public void onElementEnd(@NonNull Tag tag, @NonNull CharBuffer charBuffer, int elementStart, int elementLength, int contentStart, int contentLength) throws ParseFinishedException {
   }

   @Override
   public void onTagEnd(@NonNull Tag tag) throws ParseFinishedException {
   }

   @Override
   public void onElementStart(@NonNull Tag tag, int position, @NonNull String[] attributeValues) throws ParseFinishedException {
   }

   @Override
   public void onText(@NonNull CharBuffer charBuffer, int start, int length) throws ParseFinishedException {
   }

   @Override
   public void onEmptyElement(@NonNull Tag tag, int position, @NonNull String[] attributeValues) throws ParseFinishedException {
   }

   @Override
   public boolean isContainer(@NonNull Tag tag) {
      // A tag marked closed is reported as a container; every other tag is not.
      return tag.closed;
   }

   @Override
   public boolean isSkipping() {
      return false;
   }

   @Override
   public boolean shouldSkipElement(@NonNull Tag t) {
      // Together with isSkipping, no element is ever skipped by this handler's choice.
      return false;
   }
}
