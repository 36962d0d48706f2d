/*
 * Walks a route list forward once; position counts the routes already returned.
 */
package unnamed;

import java.util.List;
import java.util.NoSuchElementException;

public final class RouteIterator {
   public int position;
   @NotNull
   public final List<Route> routes;

   public RouteIterator(@NotNull List<Route> routes) {
      Intrinsics.p(routes, "routes");
      this.routes = routes;
   }

   @NotNull
   public final List<Route> getRoutes() {
      return this.routes;
   }

   public final boolean hasNext() {
      return this.position < this.routes.size();
   }

   @NotNull
   public final Route next() {
      // Past the end next throws NoSuchElementException, and nothing in this class rewinds
      // position, so a finished iterator stays exhausted.
      if (this.hasNext()) {
         List<Route> list = this.routes;
         int index = this.position++;
         return list.get(index);
      } else {
         throw new NoSuchElementException();
      }
   }
}
