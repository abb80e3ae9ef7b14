package com.priletro.lab.material.model.result;

import com.priletro.lab.global.model.Result;
import com.priletro.lab.material.model.Author;

import java.util.List;

/**
 * Typed result for an author list, held under data.authors.
 * data stays null if the response carries none.
 */
public class AuthorResult extends Result {
    private AuthorData data;

    public AuthorData getData() {
        return data;
    }

    public class AuthorData {
        private List<Author> authors;

        public List<Author> getAuthors() {
            return authors;
        }
    }
}
