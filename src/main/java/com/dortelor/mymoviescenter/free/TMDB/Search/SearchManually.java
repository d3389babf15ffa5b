/*
 * Runs a blocking HTTP GET against a movie search endpoint for one query and page, reads the whole
 * body into a string and maps the JSON into a SearchResponse with its page counters and a list of
 * SearchResult items. The constructor only stores the two values used to build the URL, and
 * loadInBackground then does the request, parsing and mapping in order on the calling thread. A
 * non-200 status or any exception gives null instead of a thrown error, so callers must null-check
 * the result.
 */
package com.dortelor.mymoviescenter.free.TMDB.Search;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchManually {
    private String query;
    /**
     * Kept as a string and appended to the URL without encoding, so it is expected to hold a plain
     * number such as "2".
     */
    private String page;

    public SearchManually(String query,String page) {
        this.query = query;
        this.page=page;
    }

    /**
     * Starts no thread of its own and blocks the calling thread for the whole request and parse.
     */
    public SearchResponse loadInBackground() {
        try {
            InputStream inputStream;
            // Only the query is URL-encoded as UTF-8, so "star wars" is sent as "star+wars".
            String urlString = "https://api.themoviedb.org/3/search/movie?api_key=YOUR_TMDB_API_KEY" + "&query=" + URLEncoder.encode(query, "UTF-8") + "&page="+page;
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            // Any status other than 200 skips parsing and reaches the final return null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                Scanner scanner = new Scanner(inputStream);
                String response = "";
                while (scanner.hasNext()) {
                    // Lines are joined without separators, which keeps the JSON valid because raw
                    // newlines can only be whitespace between tokens.
                    response += scanner.nextLine();
                }

                JSONObject rootJson = new JSONObject(response);
                SearchResponse searchResultsContainer = new SearchResponse();
                // These three counters are read without fallbacks, so a missing key throws
                // JSONException and the whole call returns null.
                searchResultsContainer.setPage(rootJson.getInt("page"));
                searchResultsContainer.setTotalPages(rootJson.getInt("total_pages"));
                searchResultsContainer.setTotalResults(rootJson.getInt("total_results"));

                JSONArray resultsJsonArray = rootJson.getJSONArray("results");
                List<SearchResult> searchResults = new ArrayList<>();

                    for (int i = 0; i < resultsJsonArray.length(); i++) {
                        // A non-object element makes this cast throw ClassCastException, which the
                        // generic catch turns into a null result for the whole page.
                        JSONObject resultJson = (JSONObject) resultsJsonArray.get(i);
                        SearchResult searchResult = new SearchResult();


                        String releaseString;
                        try {
                            releaseString = resultJson.getString("release_date");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A missing date becomes null so the item is skipped below instead of
                            // failing the whole page.
                            releaseString = null;
                        }
                        // results without a release date are skipped
                        if (releaseString != null && !releaseString.equals("")) {
                            int movieId;
                            try {
                                movieId = resultJson.getInt("id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A missing id falls back to -1, and the item is still added.
                                movieId = -1;
                            }

                            String title;
                            try {
                                title = resultJson.getString("title");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                title = "";
                            }


                            String overview;
                            try {
                                overview = resultJson.getString("overview");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                overview = "";
                            }

                            String posterPath;
                            try {
                                posterPath = resultJson.getString("poster_path");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                posterPath = "";
                            }

                            String releaseDate;
                            try {
                                releaseDate = resultJson.getString("release_date");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                releaseDate = "";
                            }

                            // Every item is tagged "movie" because only the movie search endpoint
                            // is queried.
                            searchResult.setMediaType("movie");
                            searchResult.setId(movieId);
                            searchResult.setName(title);
                            searchResult.setOverview(overview);
                            searchResult.setPosterPath(posterPath);
                            searchResult.setReleaseDate(releaseDate);
                            searchResults.add(searchResult);
                        }
                    }

                // This list can be empty even when total_results is nonzero, for example 3 results
                // that all lack a release date.
                searchResultsContainer.setResults(searchResults);

                return searchResultsContainer;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return null;
    }
}
