/*
 * Holds fixed download sources as parallel string arrays, plus two mutable data holders for the
 * update screen. Each URL array has a file-name array of the same length. The name at any index
 * equals the last path segment of the URL at that index, with percent-encoding kept. YearEntry
 * carries one year-and-count row of the local table that YearDbManager handles. UpdateResult
 * collects the message and flags that Update_Data's background task builds.
 */
package com.zalvalor.journalofficiel;

final class JournalSources {


    static final String[] adminEmails = {"admin@mail.example"};

    /**
     * Fourteen entries, paired by position with legalTextFileNames; adding or reordering entries
     * in one array without the other breaks that pairing.
     */
    static final String[] legalTextUrls = {"http://www.joradp.dz/TRV/FCivil.pdf",
            "http://www.joradp.dz/TRV/FPCivil.pdf", "http://www.joradp.dz/TRV/FCom.pdf",
            "http://www.joradp.dz/TRV/FFam.pdf", "http://www.joradp.dz/TRV/FNat.pdf", "http://www.joradp.dz/TRV/FPenal.pdf",
            "http://www.joradp.dz/TRV/FPPenal.pdf", "http://www.joradp.dz/TRV/FPeni.pdf",
            "http://www.joradp.dz/TRV/FJustM.pdf", "http://www.joradp.dz/TRV/FPensionM.pdf",
            "http://www.joradp.dz/TRV/FElect.pdf", "http://www.joradp.dz/TRV/FCollectivit%C3%A9s%20Territoriales.pdf",
            "http://www.joradp.dz/TRV/FMPublic.pdf", "http://www.joradp.dz/TRV/FInfo.pdf"};

    static final String[] legalTextFileNames = {"FCivil.pdf",
            "FPCivil.pdf", "FCom.pdf", "FFam.pdf", "FNat.pdf", "FPenal.pdf", "FPPenal.pdf",
            "FPeni.pdf", "FJustM.pdf", "FPensionM.pdf", "FElect.pdf", "FCollectivit%C3%A9s%20Territoriales.pdf",
            "FMPublic.pdf", "FInfo.pdf"};


    /**
     * Same fourteen positions as legalTextUrls, with an A prefix in place of F, paired by position
     * with arabicLegalTextFileNames.
     */
    static final String[] arabicLegalTextUrls = {"http://www.joradp.dz/TRV/ACivil.pdf",
            "http://www.joradp.dz/TRV/APCivil.pdf", "http://www.joradp.dz/TRV/ACom.pdf",
            "http://www.joradp.dz/TRV/AFam.pdf", "http://www.joradp.dz/TRV/ANat.pdf", "http://www.joradp.dz/TRV/APenal.pdf",
            "http://www.joradp.dz/TRV/APPenal.pdf", "http://www.joradp.dz/TRV/APeni.pdf",
            "http://www.joradp.dz/TRV/AJustM.pdf", "http://www.joradp.dz/TRV/APensionM.pdf",
            "http://www.joradp.dz/TRV/AElect.pdf", "http://www.joradp.dz/TRV/ACollectivit%C3%A9s%20Territoriales.pdf",
            "http://www.joradp.dz/TRV/AMPublic.pdf", "http://www.joradp.dz/TRV/AInfo.pdf"};

    static final String[] arabicLegalTextFileNames = {"ACivil.pdf",
            "APCivil.pdf", "ACom.pdf", "AFam.pdf", "ANat.pdf", "APenal.pdf", "APPenal.pdf",
            "APeni.pdf", "AJustM.pdf", "APensionM.pdf", "AElect.pdf", "ACollectivit%C3%A9s%20Territoriales.pdf",
            "AMPublic.pdf", "AInfo.pdf"};


    /**
     * Ten issues from newest to oldest, paired by position with frenchJournalFileNames.
     */
    static final String[] frenchJournalUrls = {"http://www.joradp.dz/FTP/JO-FRANCAIS/2016/F2016014.pdf",
            "http://www.joradp.dz/FTP/jo-francais/2008/F2008063.pdf", "http://www.joradp.dz/FTP/jo-francais/2002/F2002025.pdf",
            "http://www.joradp.dz/FTP/jo-francais/1996/F1996076.pdf", "http://www.joradp.dz/FTP/jo-francais/1989/F1989009.pdf",
            "http://www.joradp.dz/FTP/jo-francais/1988/F1988045.pdf", "http://www.joradp.dz/FTP/jo-francais/1980/F1980003.pdf",
            "http://www.joradp.dz/FTP/jo-francais/1979/F1979028.pdf", "http://www.joradp.dz/FTP/jo-francais/1976/F1976094.pdf",
            "http://www.joradp.dz/FTP/jo-francais/1963/F1963064.pdf"

    };

    /**
     * Ten entries in the same year order as frenchJournalUrls, paired by position with
     * arabicJournalFileNames.
     */
    static final String[] arabicJournalUrls = {"http://www.joradp.dz/FTP/jo-arabe/2016/A2016014.pdf",
            "http://www.joradp.dz/FTP/jo-arabe/2008/A2008063.pdf", "http://www.joradp.dz/FTP/jo-arabe/2002/A2002025.pdf",
            "http://www.joradp.dz/FTP/jo-arabe/1996/A1996076.pdf", "http://www.joradp.dz/FTP/jo-arabe/1989/A1989009.pdf",
            "http://www.joradp.dz/FTP/jo-arabe/1988/A1988045.pdf", "http://www.joradp.dz/FTP/jo-arabe/1980/A1980003.pdf",
            "http://www.joradp.dz/FTP/jo-arabe/1979/A1979028.pdf", "http://www.joradp.dz/FTP/jo-arabe/1976/A1976094.pdf",
            "http://www.joradp.dz/FTP/jo-francais/1963/F1963064.pdf"
    };


    static final String[] frenchJournalFileNames = {"F2016014.pdf", "F2008063.pdf", "F2002025.pdf", "F1996076.pdf", "F1989009.pdf",
            "F1988045.pdf", "F1980003.pdf", "F1979028.pdf", "F1976094.pdf", "F1963064.pdf"};

    static final String[] arabicJournalFileNames = {"A2016014.pdf", "A2008063.pdf", "A2002025.pdf", "A1996076.pdf", "A1989009.pdf",
            "A1988045.pdf", "A1980003.pdf", "A1979028.pdf", "A1976094.pdf", "F1963064.pdf"};


    /**
     * Inner, not static, so it must be created through an enclosing instance, as in new
     * JournalSources().new YearEntry(). The year stays a string because the table stores it as
     * TEXT and YearDbManager matches rows on that string. Update_Data parses it to an int only in
     * containsYear.
     */
    class YearEntry {
        String year;
        int journalCount;

        String getYear() {
            return year;
        }

        int getJournalCount() {
            return journalCount;
        }


        void setJournalCount(int journalCount) {
            this.journalCount = journalCount;
        }

        void setYear(String year) {
            this.year = year;
        }
    }


    /**
     * Collects one computeResult outcome. The text is the message returned to the screen and stays
     * null if no branch sets it. Success becomes true only when a current-year row is inserted.
     * NewYear is set when a larger count turns up for a stored year; in two of computeResult's
     * three branches this happens only if saving that count succeeded.
     */
    class UpdateResult {

        String text = null;
        boolean success = false;
        boolean newYear = false;

        String getText() {
            return text;
        }

        void setText(String text) {
            this.text = text;
        }

        void setSuccess(boolean success) {
            this.success = success;
        }

        void setNewYear(boolean newYear) {
            this.newYear = newYear;
        }


       boolean isSuccess() {
            return success;
        }

       boolean isNewYear() {
            return newYear;
        }

    }


}
