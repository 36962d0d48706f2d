package unnamed;

import android.os.BaseBundle;

import java.util.ArrayList;

/**
 * Helpers for reading PagedResult rows and the page tokens stored in its metadata.
 */
public final class PagedResultUtils
{
    /** Reserved value, constant; 'next page token' key in bundle. */
    @PublicApi
    public static final String NEXT_PAGE_TOKEN = "next_page_token";

    /** Reserved value, constant; 'previous page token' key in bundle. */
    @PublicApi
    public static final String PREV_PAGE_TOKEN = "prev_page_token";

    /** Retrieve rows from *PagedResult* and store in newly created *ArrayList*. */
    public static <T, E extends Row<T>> ArrayList<T> toList(PagedResult<E> pagedResult)
    {
        // Sized from the row count so the list does not grow while filling. A null argument throws
        // here.
        final ArrayList<T> result = new ArrayList<T>(pagedResult.getCount());

        try
        {
            for (final Row<T> row : pagedResult)
                result.add(row.value());

            return result;
        }
        finally
        {
            // Closed even when iteration or value() throws, so callers never close it themselves.
            pagedResult.close();
        }
    }

    /**
     * Check if PagedResult has rows.
     *
     * @param pagedResult - PagedResult
     *
     * @return True if PagedResult has rows; otherwise false
     */
    public static boolean hasRows(final PagedResult<?> pagedResult)
    {
        // A null result counts as having no rows.
        return ((pagedResult != null) && (pagedResult.getCount() > 0));
    }

    /**
     * Check if next page token exists.
     *
     * @param pagedResult - PagedResult
     *
     * @return True if has next page token; otherwise false
     */
    public static boolean hasNextPage(final PagedResult<?> pagedResult)
    {
        // Unlike hasRows, a null argument throws. Only a non-null String under the key counts, so
        // a missing key gives false.
        final BaseBundle metadata = pagedResult.getMetadata();

        return ((metadata != null) && (metadata.getString(NEXT_PAGE_TOKEN) != null));
    }

    /**
     * Check if previous page token exists.
     *
     * @param pagedResult - PagedResult
     *
     * @return True if has previous page token; otherwise false
     */
    public static boolean hasPrevPage(final PagedResult<?> pagedResult)
    {
        final BaseBundle metadata = pagedResult.getMetadata();

        return ((metadata != null) && (metadata.getString(PREV_PAGE_TOKEN) != null));
    }
}
