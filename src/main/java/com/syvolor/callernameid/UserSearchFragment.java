/*
 * Searches the phone rows of contacts by display name or number, with a LIKE on both columns, and
 * prints the matches into a text view. onCreateView wires the search button to search and asks for
 * READ_CONTACTS if it is not held yet. search runs the query on the calling thread and writes one
 * line per row.
 */
package com.syvolor.callernameid;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import compat.PermissionHelper;

/**
 * Looks up a typed name or number in the phone's contacts and lists the matches with their
 * numbers.
 */
public class UserSearchFragment extends Fragment {

    EditText queryView;
    TextView resultsView;

    public static UserSearchFragment newInstance() {
        return new UserSearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_search, container, false);
        queryView = rootView.findViewById(R.id.search_query);
        resultsView = rootView.findViewById(R.id.search_results);
        rootView.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are dropped, so a query of only spaces counts as
                // empty.
                search(queryView.getText().toString().trim());
            }
        });

        if (PermissionHelper.checkPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // The request is made on the activity, so the answer for request code 40 goes to the
            // activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, 40);
        }
        return rootView;
    }

    private void search(String query) {
        if (query.isEmpty()) {
            queryView.setError("Enter a name or number");
            return;
        }
        // Both columns match any value that contains the query, e.g. "55" finds a contact whose
        // number is 555-0101; a % or _ typed by the user also acts as a wildcard.
        String pattern = "%" + query + "%";
        Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ? OR " + ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?",
                new String[]{pattern, pattern}, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        StringBuilder results = new StringBuilder();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                results.append(cursor.getString(0)).append(": ").append(cursor.getString(1)).append('\n');
            }
            cursor.close();
        }
        // A null cursor and a query with no rows both end here with the not-found text; trim
        // removes only the final newline.
        resultsView.setText(results.length() == 0 ? "No contact found for " + query : results.toString().trim());
    }

    public interface FragmentListener {
    }
}
