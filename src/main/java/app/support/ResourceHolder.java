/*
 * Holds two untyped fields, source and target, whose meaning is set by whichever constructor built
 * the instance; each method casts them back to the types that constructor stored. Depending on the
 * constructor, an instance removes a callback from a registry, finds a text classifier for a
 * TextView, wraps a purchases receiver, builds a backend registry from two providers, computes
 * Reed-Solomon error-correction bytes with cached generator polynomials, or sends billing log
 * entries. Methods do not check which constructor was used, so a call that does not match it can
 * throw a ClassCastException.
 */
package app.support;

import android.content.Context;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import billing.BillingEvent;
import billing.BillingLogEntry;
import billing.BillingRequest;
import billing.ClientInfo;
import billing.LogEntryBuilder;

public final class ResourceHolder implements provider.ValueProvider, tasks.TaskListener {
    /**
     * Per constructor: callback registry, purchases receiver, factory provider,
     * generator-polynomial cache, log transport, request result, or null.
     */
    public Object target;
    public Object source;

    /**
     * Pairs a registry with the callback that unregister later removes from it.
     */
    public ResourceHolder(registry.CallbackRegistry callbackRegistry, tasks.TaskCallback callback) {
        this.target = callbackRegistry;
        this.source = callback;
    }

    @Override
    public void unregister(tasks.TaskResult task) {

        // The task argument is not read; only the callback stored at construction is removed from
        // the registry's callbacks.
        registry.CallbackRegistry callbackRegistry = (registry.CallbackRegistry)this.target;
        tasks.TaskCallback callback = (tasks.TaskCallback)this.source;
        callbackRegistry.callbacks.remove(callback);
    }


    public TextClassifier getTextClassifier() {

        // A null target marks an instance built from a TextView alone, so the system
        // TextClassificationManager is asked instead; if that service is unavailable, the no-op
        // classifier is returned rather than null.
        if (this.target == null) {
            TextClassificationManager manager = ((TextView)this.source).getContext().getSystemService(TextClassificationManager.class);
            return manager != null ? manager.getTextClassifier() : TextClassifier.NO_OP;
        } else {
            return (TextClassifier)this.target;
        }
    }

    public ResourceHolder(Context context, listeners.PurchasesUpdatedCallback updatedCallback, purchases.BillingCallback billingCallback, ResourceHolder holder) {
        // Source is assigned before the receiver is given a reference to this holder.
        this.source = context;


        this.target = new playbilling.PurchasesReceiver(this, updatedCallback, billingCallback, holder);

    }

    public ResourceHolder(Context context, ResourceHolder holder) {
        this.source = context;
        this.target = new playbilling.PurchasesReceiver(this, holder);
    }

    @Override
    public Object get() {
        // Both providers are resolved on every call, so each call yields a new BackendRegistry
        // rather than a cached one.
        Context context = (Context)((provider.ValueProvider)this.source).get();
        Object factory = ((provider.ValueProvider)this.target).get();
        return new backend.BackendRegistry(context, (backend.ContextFactory)factory);
    }

    public ResourceHolder(provider.ValueProvider contextProvider, provider.ValueProvider factoryProvider) {
        this.source = contextProvider;
        this.target = factoryProvider;
    }

    public ResourceHolder(reedsolomon.GenericGF field) {
        this.source = field;
        // The cache is seeded with the constant polynomial 1 at index 0, so generatorPoly always
        // has a previous entry to extend and generatorPoly(0) returns 1.
        this.target = new ArrayList();
        ((List)this.target).add(new reedsolomon.GenericGFPoly(field, new int[]{1}));
    }

    // Builds and caches generator polynomials up to the requested degree.
    public reedsolomon.GenericGFPoly generatorPoly(int degree) {
        // Each missing degree d is built from the previous one by multiplying by the linear factor
        // (x + expTable[d - 1 + generatorBase]); for example, with generatorBase 0, degree 2 is (x
        // + expTable[0])(x + expTable[1]).
        if (degree >= ((List)this.target).size()) {
            reedsolomon.GenericGFPoly lastGenerator = (reedsolomon.GenericGFPoly)((List)this.target).get(((List)this.target).size() - 1);
            for (int d = ((List)this.target).size(); d <= degree; d++) {
                reedsolomon.GenericGF field = (reedsolomon.GenericGF)this.source;
                int[] factorCoefficients = new int[2];
                // Coefficients run from the highest degree down, so {1, a} stands for x + a.
                factorCoefficients[0] = 1;
                factorCoefficients[1] = field.expTable[d - 1 + field.generatorBase];
                reedsolomon.GenericGFPoly factor = new reedsolomon.GenericGFPoly(field, factorCoefficients);
                if (!lastGenerator.field.equals(field)) {
                    throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
                }

                if (!lastGenerator.isZero() && !factor.isZero()) {
                    int[] lastCoefficients = lastGenerator.coefficients;
                    int lastLength = lastCoefficients.length;
                    int[] factorCoeffs = factor.coefficients;
                    int factorLength = factorCoeffs.length;
                    // Multiplying polynomials adds their degrees; for example, 3 coefficients
                    // times 2 gives 4.
                    int[] product = new int[lastLength + factorLength - 1];

                    for (int i = 0; i < lastLength; i++) {
                        int lastCoefficient = lastCoefficients[i];

                        for (int j = 0; j < factorLength; j++) {
                            int index = i + j;
                            int previous = product[index];
                            // Field addition is XOR, so accumulating products into the same slot
                            // is done with ^.
                            product[index] = lastGenerator.field.multiply(lastCoefficient, factorCoeffs[j]) ^ previous;
                        }
                    }

                    lastGenerator = new reedsolomon.GenericGFPoly(lastGenerator.field, product);
                } else {
                    lastGenerator = lastGenerator.field.zero;
                }

                ((List)this.target).add(lastGenerator);
            }
        }

        // List index equals degree, because entries are appended in degree order starting from
        // degree 0.
        return (reedsolomon.GenericGFPoly)((List)this.target).get(degree);
    }

    public void encodeErrorCorrection(int[] toEncode, int ecBytes) {
        // toEncode holds the data coefficients followed by ecBytes slots; those trailing slots are
        // overwritten with the remainder, and at least one data coefficient is required.
        if (ecBytes == 0) {
            throw new IllegalArgumentException("No error correction bytes");
        } else {
            int dataBytes = toEncode.length - ecBytes;
            if (dataBytes <= 0) {
                throw new IllegalArgumentException("No data bytes provided");
            } else {
                reedsolomon.GenericGFPoly generator = this.generatorPoly(ecBytes);

                int[] infoCoefficients = new int[dataBytes];
                System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes);
                reedsolomon.GenericGFPoly info = new reedsolomon.GenericGFPoly((reedsolomon.GenericGF)this.source, infoCoefficients);
                // Shifting by x^ecBytes leaves room for exactly ecBytes remainder coefficients
                // below the data.
                info = info.multiplyByMonomial(ecBytes, 1);

                if (!info.field.equals(generator.field)) {
                    throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
                } else if (generator.isZero()) {
                    throw new IllegalArgumentException("Divide by 0");
                } else {
                    // Polynomial long division of the shifted data by the generator; the remainder holds the EC bytes
                    reedsolomon.GenericGFPoly quotient = info.field.zero;
                    int denominatorLeadingTerm = generator.getCoefficient(generator.getDegree());
                    reedsolomon.GenericGF gf = info.field;
                    if (denominatorLeadingTerm == 0) {
                        throw new ArithmeticException();
                    }
                    // The multiplicative inverse of the leading coefficient is read from the exp
                    // table at the complement of its logarithm, so each step can scale without a
                    // division.
                    int inverseDenominatorLeadingTerm = gf.expTable[gf.size - gf.logTable[denominatorLeadingTerm] - 1];

                    reedsolomon.GenericGFPoly remainder;
                    reedsolomon.GenericGFPoly term;
                    // Each pass cancels the remainder's current leading term; the loop stops once
                    // its degree falls below the generator's degree, leaving at most ecBytes
                    // coefficients.
                    for (remainder = info; remainder.getDegree() >= generator.getDegree() && !remainder.isZero(); remainder = remainder.addOrSubtract(term)) {
                        int degreeDifference = remainder.getDegree() - generator.getDegree();
                        int scale = info.field.multiply(remainder.getCoefficient(remainder.getDegree()), inverseDenominatorLeadingTerm);
                        term = generator.multiplyByMonomial(degreeDifference, scale);
                        reedsolomon.GenericGF termField = info.field;
                        if (degreeDifference < 0) {
                            throw new IllegalArgumentException();
                        }
                        reedsolomon.GenericGFPoly iterationQuotient;
                        if (scale == 0) {
                            iterationQuotient = termField.zero;
                        } else {
                            // An array of length degreeDifference + 1 with scale at index 0
                            // represents scale times x to the degreeDifference.
                            int[] monomialCoefficients = new int[degreeDifference + 1];
                            monomialCoefficients[0] = scale;
                            iterationQuotient = new reedsolomon.GenericGFPoly(termField, monomialCoefficients);
                        }
                        quotient = quotient.addOrSubtract(iterationQuotient);
                    }

                    int[] coefficients = remainder.coefficients;
                    // The remainder can have fewer than ecBytes coefficients when its high terms
                    // vanish; for example, with ecBytes 4 and 3 coefficients, one zero goes at
                    // dataBytes and the 3 coefficients fill dataBytes + 1 onward.
                    int numZeroCoefficients = ecBytes - coefficients.length;
                    for (int i = 0; i < numZeroCoefficients; i++) {
                        toEncode[dataBytes + i] = 0;
                    }
                    System.arraycopy(coefficients, 0, toEncode, dataBytes + numZeroCoefficients, coefficients.length);
                }
            }
        }
    }

    public ResourceHolder(String tag, String prefix) {
        com.google.android.gms.common.internal.a_2.h(tag, "log tag cannot be null");
        // Tags over 23 characters are rejected; a 24-character tag throws and a 23-character one
        // is accepted.
        if (tag.length() > 23) {
            throw new IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", tag, 23));
        } else {
            this.source = tag;
            this.target = null;
        }
    }


    public ResourceHolder(purchases.RequestResult result, List items) {
        // The item list goes in source and the result in target.
        this.source = items;
        this.target = result;
    }

    public void logBillingRequest(BillingRequest request) {
        try {
            // Client info is attached only when present; any Throwable from building or sending is
            // caught and reported as a warning, so logging never throws to the caller.
            LogEntryBuilder builder = BillingLogEntry.newBuilder();
            ClientInfo clientInfo = (ClientInfo)this.source;
            if (clientInfo != null) {
                // Each direct write to builder.instance is preceded by copyOnWrite.
                builder.copyOnWrite();
                BillingLogEntry.setClientInfo((BillingLogEntry)builder.instance, clientInfo);
            }

            builder.copyOnWrite();
            BillingLogEntry.setRequest((BillingLogEntry)builder.instance, request);
            ((purchases.LogTransport)this.target).send((BillingLogEntry)builder.build());
        } catch (Throwable e) {
            playinternal.BillingLogger.warn("BillingLogger", "Unable to log.");
        }
    }

    public ResourceHolder(Context context, ClientInfo clientInfo) {
        // Target becomes the transport used by both logging methods; a null clientInfo is allowed
        // and simply left out of entries.
        this.target = new purchases.LogTransport(context);
        this.source = clientInfo;
    }

    /**
     * Same flow as logBillingRequest, but the entry carries an event instead of a request.
     */
    public void logBillingEvent(BillingEvent event) {
        try {
            LogEntryBuilder builder = BillingLogEntry.newBuilder();
            ClientInfo clientInfo = (ClientInfo)this.source;
            if (clientInfo != null) {
                builder.copyOnWrite();
                BillingLogEntry.setClientInfo((BillingLogEntry)builder.instance, clientInfo);
            }

            builder.copyOnWrite();
            BillingLogEntry.setEvent((BillingLogEntry)builder.instance, event);
            ((purchases.LogTransport)this.target).send((BillingLogEntry)builder.build());
        } catch (Throwable e) {
            playinternal.BillingLogger.warn("BillingLogger", "Unable to log.");
        }
    }

    public ResourceHolder(TextView textView) {
        // Target stays null, which getTextClassifier reads as the signal to ask the system
        // service.
        this.source = textView;
    }
}
